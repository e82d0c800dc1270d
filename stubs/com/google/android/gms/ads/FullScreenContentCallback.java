/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the shown interstitial's callback.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdClicked() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
