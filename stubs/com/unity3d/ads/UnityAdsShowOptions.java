/*
 * Stand-in for Unity Ads (an ad service, not rebuilt here): the show options.
 */
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
