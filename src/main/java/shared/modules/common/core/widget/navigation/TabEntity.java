package shared.modules.common.core.widget.navigation;

/**
 * A tab of the bottom navigation bar: its title and its icons when not selected and selected.
 */
public class TabEntity {

    private final String title;
    private final int unselectedIcon;
    private final int selectedIcon;

    public TabEntity(String title, int unselectedIcon, int selectedIcon) {
        this.title = title;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getUnselectedIcon() {
        return unselectedIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }
}
