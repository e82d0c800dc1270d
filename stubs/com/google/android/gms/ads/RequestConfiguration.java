/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the request configuration
 * with its test device ids.
 */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
