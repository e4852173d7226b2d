/*
 * Stacks four text lines in the order of addView: the ad mark first, then the headline, body and
 * call to action filled from a UnifiedNativeAd. The typed setAd copies the three texts. The
 * untyped setAd lets callers pass the Any? value from NativeAdManager.load straight through, and
 * it blanks the texts for anything else.
 */
package com.galbevel.app.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.miretix.app.pdf2img.R

/**
 * A small native ad: an "Ad" mark, the headline, the body and the call to action.
 */
class SmallNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val labelView = TextView(context)
    private val headlineView = TextView(context)
    private val bodyView = TextView(context)
    private val actionView = TextView(context)

    init {
        orientation = VERTICAL
        labelView.setText(R.string.ad_label)
        labelView.setTextColor(Color.WHITE)
        labelView.setBackgroundColor(Color.rgb(0xF5, 0x9E, 0x0B))
        headlineView.textSize = 16f
        headlineView.setTextColor(Color.rgb(0x21, 0x21, 0x21))
        bodyView.setTextColor(Color.rgb(0x61, 0x61, 0x61))
        actionView.setTextColor(Color.rgb(0x19, 0x76, 0xD2))
        addView(labelView)
        addView(headlineView)
        addView(bodyView)
        addView(actionView)
    }

    fun setAd(ad: UnifiedNativeAd) {
        headlineView.text = ad.headline
        bodyView.text = ad.body
        actionView.text = ad.callToAction
    }

    /**
     * Anything that is not a native ad clears the texts.
     */
    fun setAd(ad: Any?) {
        // A null ad, which NativeAdManager.load passes on failure, falls to the else branch and
        // empties all three texts.
        if (ad is UnifiedNativeAd) {
            setAd(ad)
        } else {
            headlineView.text = ""
            bodyView.text = ""
            actionView.text = ""
        }
    }
}
