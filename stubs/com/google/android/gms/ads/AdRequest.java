/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): an ad request. A unit id of the form
 * ca-app-pub-<digits>/<digits> loads; any other gets ERROR_CODE_INVALID_REQUEST.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    /** True for a unit id that this stand-in serves. */
    public static boolean isValidUnitId(String adUnitId) {
        return adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
