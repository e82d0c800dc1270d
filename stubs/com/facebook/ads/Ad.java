/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): an ad handed to listeners.
 */
package com.facebook.ads;

public interface Ad {
}
