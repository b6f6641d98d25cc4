/*
 * Stand-in for the InMobi ad SDK's banner view, which can't be had here: a plain View that the
 * game layout inflates, with only the members that CardsActivity calls. It loads and shows no ads.
 */
package com.inmobi.androidsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IMAdView extends View {
	private int refreshInterval;
	private IMAdRequest adRequest;

	public IMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshInterval(int seconds) {
		refreshInterval = seconds;
	}

	public void setIMAdRequest(IMAdRequest request) {
		adRequest = request;
	}
}
