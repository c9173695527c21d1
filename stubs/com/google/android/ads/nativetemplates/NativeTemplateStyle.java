/* Stand-in for the native ad templates of the Google Mobile Ads SDK, an ad service not served here: no ad ever loads. */
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {

    public static class Builder {

        /**
         * Colour is ignored here; the real builder stores it.
         */
        public Builder withMainBackgroundColor(ColorDrawable background) {
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
