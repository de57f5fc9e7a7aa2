// Stand-in for the unserved Facebook Audience Network SDK, an ad service that never has an ad to
// show (no fill): the container a native ad would be laid out in; it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
