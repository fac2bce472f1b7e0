package common.provider.api;

import androidx.fragment.app.Fragment;

/**
 * The learning tab of the main screen.
 */
public interface LearningProvider {

    /** Rebuilds the learning tab when the fragment is it, e.g. after the user signed out. */
    void refreshLearning(Fragment fragment);
}
