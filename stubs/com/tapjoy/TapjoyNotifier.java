/*
 * Stand-in for the offer-wall service's balance callback (the service is not rebuilt here).
 */
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
