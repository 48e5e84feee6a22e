/*
 * Stand-in for the TopOn SDK (com.anythink.nativead.api.ATNativeMaterial): a native ad's assets,
 * from the fill: "title", "body", "advertiser", "cta", "icon" and "image" (URLs; no "image": null), "rating",
 * "width" / "height" (express size). The icon, media and download-button views are null (an
 * image ad without network views).
 */
package com.anythink.nativead.api;

import android.view.View;

import org.json.JSONObject;

public class ATNativeMaterial {
    private final JSONObject fill;

    ATNativeMaterial(JSONObject fill) {
        this.fill = fill;
    }

    public String getTitle() {
        return fill.optString("title");
    }

    public String getDescriptionText() {
        return fill.optString("body");
    }

    public String getAdvertiserName() {
        return fill.optString("advertiser");
    }

    public String getCallToActionText() {
        return fill.optString("cta");
    }

    public String getIconImageUrl() {
        return fill.optString("icon");
    }

    public String getMainImageUrl() {
        return fill.has("image") ? fill.optString("image") : null;
    }

    public Double getStarRating() {
        return fill.has("rating") ? fill.optDouble("rating") : null;
    }

    public int getNativeExpressWidth() {
        return fill.optInt("width");
    }

    public int getNativeExpressHeight() {
        return fill.optInt("height");
    }

    public View getAdIconView() {
        return null;
    }

    public View getAdMediaView() {
        return null;
    }

    public View getAppDownloadButton() {
        return null;
    }
}
