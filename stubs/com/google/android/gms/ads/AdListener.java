/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served here: there is no ad network, so
 * no ad ever loads and nothing is shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
