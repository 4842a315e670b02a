/*
 * Network failure kinds, each carrying a fixed numeric code that ErrorInfo copies into errorCode.
 */
package com.fenmetix.supersdk.network.constants;

public enum Error {

    /**
     * 网络连接错误
     */
    NETWORK_ERROR(1111),
    /**
     * 响应错误
     */
    RESPONSE_ERROR(1112),
    /**
     * URL错误
     */
    URL_ERROR(1113),
    /**
     * 解析异常
     */
    PARSE_ERROR(1114);

    public Integer errorNo;

    Error(int errorNo) {
        this.errorNo = errorNo;
    }
}
