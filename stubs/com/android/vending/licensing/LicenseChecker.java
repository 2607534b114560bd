/*
 * Stand-in for the licence library's checker. No licence server can be reached here, so every
 * check is refused.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public LicenseChecker(Context context) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        // Always refuses at once, whereas the library's checker asks the licensing service and
        // answers later.
        callback.dontAllow();
    }
}
