/*
 * Stand-in for the Facebook Audience Network SDK, which can't be had here: there is no ad
 * network, so no ad ever loads and nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** An empty banner view, so it takes no room: loadAd fetches nothing. */
public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Fetches nothing, unlike the SDK's banner request.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
