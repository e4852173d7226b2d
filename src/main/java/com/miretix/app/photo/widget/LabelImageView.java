/*
 * Draws the view's content description as centred white text on top of the normal image drawing.
 * With no description, only the image is drawn.
 */
package com.miretix.app.photo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that writes its content description over its picture, so a plain icon still
 * reads as a word.
 */
public class LabelImageView extends ImageView {
    private static final float LABEL_SIZE_SP = 12f;

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 12 sp to pixels with the display's scaled density, for example 12 × 2.0 = 24
        // px, so the text follows the font size setting.
        labelPaint.setTextSize(LABEL_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence label = getContentDescription();
        if (label != null) {
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // until the glyphs sit centred vertically.
            float baseline = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f;
            canvas.drawText(label.toString(), getWidth() / 2f, baseline, labelPaint);
        }
    }
}
