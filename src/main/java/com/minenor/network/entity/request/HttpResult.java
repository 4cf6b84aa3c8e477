/*
 * Fields are private with only getters; status is text, so callers compare strings, as
 * AutoLoginPresenter does with "false".
 */
package com.minenor.network.entity.request;

/**
 * Envelope of every server answer: status "true"/"false", a message and the payload.
 */
public class HttpResult<T> {
    private String status;
    private String message;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
