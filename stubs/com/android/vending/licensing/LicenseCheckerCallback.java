/*
 * Stand-in for the licence library's callback type (the licence server cannot be reached here).
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);

    /**
     * Empty here; the library's enum lists the error codes.
     */
    enum ApplicationErrorCode {
    }
}
