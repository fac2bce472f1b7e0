/*
 * Implements the provider that asks a learning tab fragment to reload itself.
 */
package com.torlavex.module.me.navigation;

import androidx.fragment.app.Fragment;

import com.torlavex.module.me.fragment.LearningFragment;

import common.provider.api.LearningProvider;

/**
 * The learning tab for the main screen.
 */
public class LearningNavigator implements LearningProvider {

    @Override
    public void refreshLearning(Fragment fragment) {
        // Null or any other fragment type fails this check, so the call then does nothing.
        if (fragment instanceof LearningFragment) {
            ((LearningFragment) fragment).refresh();
        }
    }
}
