package common.provider.api;

import androidx.fragment.app.Fragment;

/**
 * Pages other modules supply to college screens.
 */
public interface FragmentProvider {

    /** The teacher's 看点 (watch points) page, the third tab of the teacher details. */
    Fragment getTeacherFragment(String teacherId);
}
