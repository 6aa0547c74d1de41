// Stand-in for Google Mobile Ads (not the real SDK): an ad request, which carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
