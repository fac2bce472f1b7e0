package com.torlavex.common.mySdk.http.func;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.torlavex.common.mySdk.http.bean.UIState;

import shared.common.sdk.kit.util.ToastUtil;

/**
 * Observes a request's {@link UIState} and hands it on by state: loading, success, a logic error
 * (the server's envelope refused) or an error (the request failed). Given a context, an error's
 * message is shown as a toast.
 */
public class SimpleObserver<T> implements Observer<UIState<T>> {

    private final Context context;

    /**
     * Without a context no toast is shown, so errors go unseen unless onError is overridden.
     */
    public SimpleObserver() {
        this(null);
    }

    public SimpleObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onChanged(UIState<T> state) {
        // A null state is ignored rather than treated as an error.
        if (state == null) {
            return;
        }
        if (state.isLoading()) {
            onLoading();
        } else if (state.isSuccess()) {
            onSuccess(state.getData());
        } else if (state.isLogicError()) {
            onLogicError(state.getCode(), state.getMessage());
        } else {
            onError(state.getCode(), state.getMessage());
        }
    }

    public void onLoading() {
    }

    public void onSuccess(T data) {
    }

    /** An error in the server's answer; by default handled as any other error. */
    public void onLogicError(int code, String msg) {
        // An override that does not call super keeps these errors from showing a toast.
        onError(code, msg);
    }

    public void onError(int code, String msg) {
        // A null message shows nothing; the context only decides whether to toast and is not
        // passed to ToastUtil.
        if (context != null && msg != null) {
            ToastUtil.show(msg);
        }
    }
}
