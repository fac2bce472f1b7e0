package com.torlavex.common.mySdk.base;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/** Makes the view models, each with the application as its argument. */
public class BaseViewModelProvider extends ViewModelProvider {

    public BaseViewModelProvider(ViewModelStoreOwner owner) {
        // BaseApp.onCreate must have run, since getInstance is null before it.
        super(owner.getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(BaseApp.getInstance()));
    }
}
