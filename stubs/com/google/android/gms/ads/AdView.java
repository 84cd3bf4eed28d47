/*
 * Stand-in for Google Mobile Ads' AdView. There is no ad network here: the banner loads nothing
 * and shows as the plain shape that its layout gives it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
