/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.adapter.MaxAdapterError): an error an adapter reports. */
package com.applovin.mediation.adapter;

import com.applovin.mediation.MaxError;

/**
 * MAX's predefined errors, such as NO_FILL, are missing here.
 */
public class MaxAdapterError implements MaxError {
    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}
