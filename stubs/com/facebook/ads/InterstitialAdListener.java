/*
 * Stand-in for the Facebook Audience Network SDK, which can't be had here: there is no ad
 * network, so no ad ever loads and nothing is shown.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
