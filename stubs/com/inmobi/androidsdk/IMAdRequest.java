/*
 * Stand-in for the InMobi ad SDK's ad request, which can't be had here: it only holds the test
 * mode flag that CardsActivity sets. Nothing is requested.
 */
package com.inmobi.androidsdk;

public class IMAdRequest {
	private boolean testMode;

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}
}
