/*
 * Pairs a numeric error code with a text reason. The class constants give small codes for local
 * outcomes and HTTP-style status values for server replies.
 */
package com.transsion.kolun.cardtemplate.state;

public class KolunErrorState {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_PARSE_FAILED = 1;
    public static final int CODE_ERROR_REQUEST_FAILED = 2;
    public static final int CODE_ERROR_REQUEST_TIMEOUT = 3;
    /**
     * The constants from here on equal the HTTP status codes 400, 404, 500 and 503, so a server
     * status can be stored as the code without translation.
     */
    public static final int CODE_ERROR_BAD_REQUEST = 400;
    public static final int CODE_ERROR_URL_NOT_EXIST = 404;
    public static final int CODE_ERROR_SERVICE_ERROR = 500;
    public static final int CODE_ERROR_SERVICE_NOT_AVAILABLE = 503;

    private final int mErrorCode;
    private final String mReason;

    public KolunErrorState(int errorCode, String reason) {
        mErrorCode = errorCode;
        mReason = reason;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getReason() {
        return mReason;
    }

    @Override
    public String toString() {
        return "KolunErrorState{" +
                "mErrorCode=" + mErrorCode +
                ", mReason='" + mReason + '\'' +
                '}';
    }
}
