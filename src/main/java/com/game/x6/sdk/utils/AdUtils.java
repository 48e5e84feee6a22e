package com.game.x6.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** The banner's container over the activity's content. */
public class AdUtils {

    /** A full-width LinearLayout added to the activity's content, at the top for pos 1, else at the bottom. */
    public static ViewGroup generateBannerViewContainer(Activity activity, int pos) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        LinearLayout container = new LinearLayout(activity);
        content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, pos == 1 ? Gravity.TOP : Gravity.BOTTOM));
        return container;
    }

    /** Takes the view out of its parent. */
    public static void destroySelf(ViewGroup view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
