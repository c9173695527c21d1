/* Stand-in for the native ad templates of the Google Mobile Ads SDK, an ad service not served here: no ad ever loads. */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends View {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    /**
     * Shows nothing here; the real view fills in the ad.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
