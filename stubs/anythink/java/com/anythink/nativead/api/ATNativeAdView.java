/* Stand-in for the TopOn SDK (com.anythink.nativead.api.ATNativeAdView): the view a TopOn native ad is rendered into; the code here only names it in listener signatures. */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
