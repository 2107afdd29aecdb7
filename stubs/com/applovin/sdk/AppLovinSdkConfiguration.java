// Stand-in for the AppLovin MAX SDK, whose ad service can't be reached here.
package com.applovin.sdk;

/**
 * What a started SDK reports; nothing of it is read.
 */
public class AppLovinSdkConfiguration {
}
