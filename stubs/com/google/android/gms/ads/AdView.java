/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the banner view. loadAd shows a plain
 * placeholder banner in place of an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(0xFFB0BEC5);
    }
}
