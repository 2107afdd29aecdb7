// Stand-in for the AppLovin MAX SDK, whose ad service can't be reached here.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A native ad as shown: a grey box with the word "Ad".
 */
public class MaxNativeAdView extends TextView {

    /**
     * Fixed placeholder text; real native ad views show ad assets.
     */
    public MaxNativeAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setMinHeight(150);
    }
}
