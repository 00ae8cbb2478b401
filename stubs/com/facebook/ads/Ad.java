/* Stand-in for the ad service's Ad: an ad that a listener hears about. */
package com.facebook.ads;

/**
 * Declares no methods, unlike the library's Ad, which has loadAd and destroy.
 */
public interface Ad {
}
