// Stand-in for the MK ("Turbo") ad SDK's MKError, which no registry serves: why an ad failed
// (code and message).
package com.evlavio.main.tn;

public class MKError {

    /** Code of a load that cannot be made: no ad service. */
    public static final String NOT_AVAILABLE = "-1";

    private final String errorCode;
    private final String message;

    public MKError(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MKError{code=" + errorCode + ", message=" + message + "}";
    }

    static MKError notAvailable() {
        return new MKError(NOT_AVAILABLE, "the ad service is not available");
    }
}
