// Stand-in for the AppLovin MAX SDK, whose ad service can't be reached here.
package com.applovin.mediation;

/**
 * One loaded ad.
 */
public interface MaxAd {
}
