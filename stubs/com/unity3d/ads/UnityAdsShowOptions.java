// Stand-in for the Unity Ads SDK, which is not served here and whose ad service can't be reached.
package com.unity3d.ads;

/**
 * Options of one show; none are set.
 */
public class UnityAdsShowOptions {
}
