// Stand-in for the AppLovin MAX SDK, whose ad service can't be reached here.
package com.applovin.mediation;

/**
 * Why an ad failed to load or show.
 */
public interface MaxError {
}
