/* Stand-in for the ad service's AdError. The stand-in never fails, so nothing creates one. */
package com.facebook.ads;

/**
 * Has no members, unlike the library's AdError, which carries a code and a message.
 */
public class AdError {
}
