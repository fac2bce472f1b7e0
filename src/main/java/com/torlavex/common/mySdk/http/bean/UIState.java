package com.torlavex.common.mySdk.http.bean;

/**
 * State of one request as the screens see it: loading, success, or an error with a code and a
 * message. An error is a "logic" error when the server answered with a non-success envelope, and a
 * plain error when the request itself failed (network, HTTP status, parsing).
 */
public class UIState<T> {

    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    private final int status;
    private final int code;
    private final String message;
    private final boolean logic;
    private final T data;

    /**
     * Private: states are made only through the factories, which decide which code, message and
     * flag go with each status.
     */
    private UIState(int status, int code, String message, boolean logic, T data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.logic = logic;
        this.data = data;
    }

    public static <T> UIState<T> loading(T data) {
        // Loading has code 0 and may carry earlier data, so a screen can keep showing it while it
        // waits.
        return new UIState<>(LOADING, 0, null, false, data);
    }

    public static <T> UIState<T> success(T data) {
        // Success always carries 200, the same code as HttpBean.SUCCESS.
        return new UIState<>(SUCCESS, HttpBean.SUCCESS, null, false, data);
    }

    /** A failed request: no answer, an HTTP error, or an exception while handling the answer. */
    public static <T> UIState<T> error(int code, String message) {
        // logic is false, so SimpleObserver calls onError directly.
        return new UIState<>(ERROR, code, message, false, null);
    }

    /** The server answered, with a non-success code in its envelope. */
    public static <T> UIState<T> logicError(int code, String message) {
        // logic is true, so SimpleObserver calls onLogicError.
        return new UIState<>(ERROR, code, message, true, null);
    }

    public boolean isLoading() {
        return status == LOADING;
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }

    public boolean isError() {
        return status == ERROR;
    }

    public boolean isLogicError() {
        // Only meaningful together with isError; loading and success always have it false.
        return logic;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /** Keeps status, code and message and swaps in other data. */
    public <R> UIState<R> clone(R newData) {
        // Any data passed is attached, even to an error state.
        return new UIState<>(status, code, message, logic, newData);
    }
}
