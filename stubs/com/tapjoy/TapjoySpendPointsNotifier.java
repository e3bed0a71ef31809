/*
 * Stand-in for the offer-wall service's spend callback (the service is not rebuilt here).
 */
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
