/*
 * Stand-in for the Facebook Audience Network SDK, which can't be had here: there is no ad
 * network, so no ad ever loads and nothing is shown.
 */
package com.facebook.ads;

public interface Ad {
}
