package com.torlavex.common.mySdk.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every answer of the backend: a code (200 is success), a message and the data.
 */
public class HttpBean<T> {

    /**
     * Also the code that UIState.success reports.
     */
    public static final int SUCCESS = 200;

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        // Only exactly 200 counts; any other code, including 0 when the key is missing, is a
        // failure.
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
