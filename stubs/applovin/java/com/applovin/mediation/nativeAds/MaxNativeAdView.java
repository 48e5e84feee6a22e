/*
 * Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.nativeAds.MaxNativeAdView): the
 * view a native ad is rendered into, either the app's layout (through its binder) or, when the app
 * gives none, a plain template. Rendering sets the texts and puts the adapter's media and options
 * views in their containers; the impression is counted once the view is on screen.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private View title;
    private View body;
    private View advertiser;
    private View callToAction;
    private View media;
    private View options;
    private Runnable onShown;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
        title = findViewById(binder.titleTextViewId);
        body = findViewById(binder.bodyTextViewId);
        advertiser = findViewById(binder.advertiserTextViewId);
        callToAction = findViewById(binder.callToActionButtonId);
        media = findViewById(binder.mediaContentViewGroupId);
        options = findViewById(binder.optionsContentViewGroupId);
    }

    /** The template MAX renders into when the app loads without a view of its own. */
    MaxNativeAdView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xFFF0F0F0);
        title = new TextView(context);
        advertiser = new TextView(context);
        body = new TextView(context);
        media = new FrameLayout(context);
        callToAction = new Button(context);
        column.addView(title);
        column.addView(advertiser);
        column.addView(body);
        column.addView(media);
        column.addView(callToAction);
        addView(column);
    }

    void render(MaxNativeAd ad, Runnable onClick) {
        setText(title, ad.assets.title);
        setText(body, ad.assets.body);
        setText(advertiser, ad.assets.advertiser);
        setText(callToAction, ad.assets.callToAction);
        put(media, ad.assets.mediaView);
        put(options, ad.assets.optionsView);
        OnClickListener click = v -> onClick.run();
        setOnClickListener(click);
        if (callToAction != null) {
            callToAction.setOnClickListener(click);
        }
    }

    /** Runs {@code onShown} once, when the view is (or next gets) on screen. */
    void whenShown(Runnable onShown) {
        this.onShown = onShown;
        if (isAttachedToWindow()) {
            shown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shown();
    }

    private void shown() {
        Runnable once = onShown;
        onShown = null;
        if (once != null) {
            once.run();
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }

    private static void put(View container, View child) {
        if (container instanceof ViewGroup && child != null) {
            ((ViewGroup) container).removeAllViews();
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            ((ViewGroup) container).addView(child);
        }
    }
}
