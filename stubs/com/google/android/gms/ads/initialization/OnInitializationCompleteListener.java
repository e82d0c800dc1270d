/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the start-up listener.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
