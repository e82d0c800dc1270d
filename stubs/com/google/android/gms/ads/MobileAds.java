/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): SDK start-up, which completes on the main
 * looper, and the request configuration.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /** Test device ids change nothing here: this stand-in serves no real ads. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
