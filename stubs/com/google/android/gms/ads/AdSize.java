// Stand-in for Google Mobile Ads' AdSize, which no registry here serves; the ad service is not rebuilt.
package com.google.android.gms.ads;

public final class AdSize {
	/** 320x50 dp; only its height is asked for. */
	public static final AdSize BANNER = new AdSize(50);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
