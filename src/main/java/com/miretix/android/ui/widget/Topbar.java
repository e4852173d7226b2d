/*
 * Inflates layout_topbar into itself and wires the back button and title text found through
 * ViewIds. A title from the layout's android:text is applied once, at construction; setTitle
 * overwrites it later.
 */
package com.miretix.android.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.res.ViewIds;

import com.miretix.app.pdf2img.R;

/**
 * Title bar of a screen: a back button that finishes the host activity and a title. The title
 * can come from android:text in the layout or from setTitle.
 */
public class Topbar extends FrameLayout {

    private final TextView titleText;

    public Topbar(Context context) {
        this(context, null);
    }

    public Topbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Topbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_topbar, this);
        titleText = findViewById(ViewIds.titleTextTopBar);
        // The array holds only android:text, so index 0 is that attribute. The text is read before
        // the array is recycled, and a missing attribute leaves the inflated title unchanged.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = array.getText(0);
        array.recycle();
        if (title != null) {
            titleText.setText(title);
        }
        findViewById(ViewIds.btnBackTopBar).setOnClickListener(v -> {
            // Nothing happens when the view's context is not an Activity.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
