/*
 * Stand-in for the Yandex Mobile Ads SDK's AdBreakParameters
 * (com.yandex.mobile.ads.video.parser.vmap.configurator): the page, session and category ids an
 * ad break carries, filled through the builder b (a: category, b: page, c: session) as a_2 does.
 */
package com.yandex.mobile.ads.video.parser.vmap.configurator;

public final class AdBreakParameters {
    private final String pageId;
    private final String sessionId;
    private final String categoryId;

    public AdBreakParameters(b builder, int unused) {
        this.pageId = builder.pageId;
        this.sessionId = builder.sessionId;
        this.categoryId = builder.categoryId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public static final class b {
        private String pageId;
        private String sessionId;
        private String categoryId;

        public b a(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public b b(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public b c(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }
    }
}
