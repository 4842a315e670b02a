/*
 * Failure report handed to ICallback.onFailure, built from an Error constant and a message; it has
 * no setters, so its fields stay as constructed.
 */
package com.fenmetix.supersdk.network.constants;

public class ErrorInfo {
    private String errorMsg;
    private String errorName;
    private int errorCode;

    /**
     * @param errorEnum 错误码
     * @param errorMsg  错误信息
     */
    public ErrorInfo(Error errorEnum, String errorMsg) {
        // errorNo is an Integer, unboxed here; URL_ERROR gives errorCode 1113 and errorName
        // "URL_ERROR".
        this.errorCode = errorEnum.errorNo;
        this.errorMsg = errorMsg;
        this.errorName = errorEnum.name();
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorName() {
        return errorName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "errorMsg='" + errorMsg + '\'' +
                ", errorName='" + errorName + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
