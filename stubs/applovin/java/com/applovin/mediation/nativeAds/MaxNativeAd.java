/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.nativeAds.MaxNativeAd): a native ad's assets, as an adapter builds them. */
package com.applovin.mediation.nativeAds;

import android.net.Uri;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;

public class MaxNativeAd {
    /** The assets as built; MaxNativeAdView renders the texts and views from them. */
    final Builder assets;

    private MaxNativeAd(Builder assets) {
        this.assets = assets;
    }

    public static class MaxNativeAdImage {
        /**
         * The URI is dropped here, while the SDK's image keeps it and returns it from getUri.
         */
        public MaxNativeAdImage(Uri uri) {
        }
    }

    public static class Builder {
        String title;
        String body;
        String advertiser;
        String callToAction;
        View mediaView;
        View optionsView;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setAdvertiser(String advertiser) {
            this.advertiser = advertiser;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        /**
         * This setter and the icon view, main image, star rating, format and aspect ratio setters
         * below return the builder without storing their argument, unlike the SDK's builder. A
         * built ad here holds none of those values.
         */
        public Builder setIcon(MaxNativeAdImage icon) {
            return this;
        }

        public Builder setIconView(View iconView) {
            return this;
        }

        public Builder setMainImage(MaxNativeAdImage mainImage) {
            return this;
        }

        public Builder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setOptionsView(View optionsView) {
            this.optionsView = optionsView;
            return this;
        }

        public Builder setStarRating(Double starRating) {
            return this;
        }

        public Builder setAdFormat(MaxAdFormat format) {
            return this;
        }

        public Builder setMediaContentAspectRatio(float ratio) {
            return this;
        }

        public MaxNativeAd build() {
            return new MaxNativeAd(this);
        }
    }
}
