/*
 * Unchecked exception built from a message or from a result code. Only code 2 (NO_DATA) has its
 * own text; every other code, including 0, gets the plain default message.
 */
package com.minenor.network.exception;

/**
 * 自定义HttpTimeException
 */

public class HttpTimeException extends RuntimeException {
    public static final int NO_DATA = 0x2;

    /**
     * Converts the code through the private lookup, then hands the text to the String constructor.
     */
    public HttpTimeException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 由于服务器传递过来的错误信息直接给用户看的话，用户未必能够理解
     * 需要根据错误码对错误信息进行一个转换，在显示给用户
     */
    private static String getApiExceptionMessage(int code) {
        String message = "";
        switch (code) {
            case NO_DATA:
                message = "无数据";
                break;
            default:
                message = "error";
        }
        return message;
    }
}
