/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): SDK start-up.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** Nothing to start: this stand-in's ads need no SDK state. */
    public static void initialize(Context context) {
    }
}
