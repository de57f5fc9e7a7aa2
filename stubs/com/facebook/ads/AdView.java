// Stand-in for the unserved Facebook Audience Network SDK, an ad service that never has an ad to
// show (no fill): a banner view whose load reports no fill, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    public void loadAd() {
        // No one listens to a banner here: it just stays empty.
    }
}
