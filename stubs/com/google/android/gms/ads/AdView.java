/*
 * Stand-in for the Google Mobile Ads SDK banner (ad service, not rebuilt): a plain empty view
 * that inflates from layout XML and takes ad requests without reaching any ad server.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
