// Stand-in: com.google.android.gms.ads.formats.UnifiedNativeAd, a loaded native ad: the texts a native ad view shows.
package com.google.android.gms.ads.formats;

public final class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;

    /**
     * The SDK's UnifiedNativeAd is abstract and filled in by the ad loader; this stub is built
     * directly with fixed texts.
     */
    public UnifiedNativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
