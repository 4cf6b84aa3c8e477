/*
 * Unchecked exception whose message is either passed in directly or looked up from a numeric
 * result code, so callers can throw with a server code and still show readable text.
 */
package com.minenor.network.exception;

/**
 * 自定义ApiException
 */

public class ApiException extends RuntimeException {
    public final static int USER_NOT_EXIST = 100;
    public final static int WRONG_PASSWORD = 101;

    /**
     * The code is mapped first: for example, 101 gives the wrong-password message, and any code
     * other than 100 or 101, such as 0, gives the default message.
     */
    public ApiException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 由于服务器传递过来的错误信息直接给用户看的话，用户未必能够理解
     * 需要根据错误码对错误信息进行一个转换，在显示给用户
     */
    private static String getApiExceptionMessage(int code) {
        String message = "";
        switch (code) {
            case USER_NOT_EXIST:
                message = "该用户不存在";
                break;
            case WRONG_PASSWORD:
                message = "密码错误";
                break;
            default:
                message = "未知错误";
        }
        return message;
    }
}
