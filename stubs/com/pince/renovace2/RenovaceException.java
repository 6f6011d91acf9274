package com.pince.renovace2;

/**
 * Stand-in for the maker's HTTP library (com.pince.renovace2): the error a request ends with when
 * the server answers with a code other than success.
 */
public class RenovaceException extends RuntimeException {
    private final int code;

    public RenovaceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
