/*
 * Stand-in for the ad service's banner sizes (the service is not rebuilt here).
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
}
