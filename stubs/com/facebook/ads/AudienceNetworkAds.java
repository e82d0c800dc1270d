/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): SDK start-up.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
