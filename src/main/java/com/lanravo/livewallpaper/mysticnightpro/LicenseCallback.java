/*
 * Forwards license check outcomes to the settings activity: an allowed license reports success
 * with an empty message, while a refusal or an application error both report failure with
 * "Error...". Each callback does nothing once the activity is finishing.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import com.android.vending.licensing.LicenseCheckerCallback;

class LicenseCallback implements LicenseCheckerCallback {
	final Settings settings;
	
	LicenseCallback(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void allow() {
		if(!settings.isFinishing())
			settings.showLicenseResult("", true);
	}

	@Override
	public void dontAllow() {
		if(!settings.isFinishing())
			settings.showLicenseResult("Error...", false);
	}

	@Override
	public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
		if(!settings.isFinishing())
			settings.showLicenseResult("Error...", false);
	}
}
