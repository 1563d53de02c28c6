/*
 * Stand-in for the Google Mobile Ads SDK ad request (ad service, not rebuilt): carries nothing
 * and is never sent anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
