/*
 * Plain holder for progress display values, all public and mutable, filled in one call by the
 * constructor; the two MODE constants give named int values 0 and 1.
 */
package app.course.model;

public class ProgressInfo {
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    public double percent;
    public double total;
    public String label;

    public int position;

    public boolean done;
    public boolean enabled;

    public ProgressInfo(double percent, double total, String label, int position, boolean done, boolean enabled) {
        this.percent = percent;
        this.total = total;
        this.label = label;
        this.position = position;
        this.done = done;
        this.enabled = enabled;
    }
}
