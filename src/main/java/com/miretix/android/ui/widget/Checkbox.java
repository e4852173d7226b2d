/*
 * Draws the box on its own canvas. When off it is a rounded outline in COLOR_OFF; when on it is a
 * rounded square filled with COLOR_ON and crossed by a white two-stroke tick. performClick flips
 * the state, redraws through setCheck and then calls the listener. setCheck alone only redraws.
 * The view asks for a 24 dp square unless its parent dictates the size.
 */
package com.miretix.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A check box drawn as a square: an outline when off, filled with a tick when on. A click toggles
 * it and tells the listener; setCheck changes it without telling the listener.
 */
public class Checkbox extends View {

    private static final int COLOR_ON = 0xFF00897B;
    private static final int COLOR_OFF = 0xFF9E9E9E;

    private boolean check;

    private Function2<? super Checkbox, ? super Boolean, Unit> checkChangeListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF box = new RectF();

    public Checkbox(Context context) {
        this(context, null);
    }

    public Checkbox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Checkbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
        invalidate();
    }

    public void setCheckChangeListener(Function2<? super Checkbox, ? super Boolean, Unit> listener) {
        this.checkChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state changes before the listener runs, so the listener's value matches isCheck.
        setCheck(!check);
        if (checkChangeListener != null) {
            checkChangeListener.invoke(this, check);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 24 dp default unless the parent's spec is exact or smaller; at
        // density 2 the wanted size is 48 px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 2 * getResources().getDisplayMetrics().density;
        // The side is shortened by one stroke width so the outline, drawn centred on the box edge,
        // stays inside the view. Example: a 48 px view at density 2 has stroke 4, side 44 and left
        // 2.
        float side = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        box.set(left, top, left + side, top + side);
        paint.setStrokeWidth(stroke);
        if (check) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_ON);
            canvas.drawRoundRect(box, stroke, stroke, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // The tick's points are fractions of side, so the tick scales with the box.
            canvas.drawLine(left + side * 0.22f, top + side * 0.52f, left + side * 0.42f, top + side * 0.72f, paint);
            canvas.drawLine(left + side * 0.42f, top + side * 0.72f, left + side * 0.78f, top + side * 0.30f, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(COLOR_OFF);
            canvas.drawRoundRect(box, stroke, stroke, paint);
        }
    }
}
