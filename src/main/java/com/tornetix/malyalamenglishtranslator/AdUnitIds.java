/*
 * Holds the ad unit ids as public static strings; HistoryActivity and SettingActivity read the
 * native id, and HistoryActivity also the interstitial id, when creating their AppLovin MAX ad
 * objects.
 */
package com.tornetix.malyalamenglishtranslator;

public class AdUnitIds {
    public static String bannerAdUnitId  = "YOUR_BANNER_AD_UNIT_ID";
    public static String appOpenAdUnitId  = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static String interstitialAdUnitId  = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String rewardedAdUnitId  = "YOUR_REWARDED_AD_UNIT_ID";
    public static String nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    public static String mrecAdUnitId = "YOUR_MREC_AD_UNIT_ID";
}
