/*
 * Stand-in for the ad network's request: an empty request for the stand-in AdView.
 */
package com.google.ads;

public class AdRequest {
}
