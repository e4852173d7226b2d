/*
 * Measures its children as usual, then scales its own height by an expansion fraction from 0 to 1,
 * so only that share of the content shows. Every change of the fraction requests a new layout. The
 * fraction starts at 0, so the view is first laid out with no height.
 */
package com.miretix.app.ad.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container that folds its content away (collapse) or unfolds it to full height (expand),
 * optionally animated. It starts collapsed.
 */
public class ExpansionLayout extends FrameLayout {
    private static final long DURATION_MS = 300L;

    private float expansion;
    private ValueAnimator animator;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand(boolean animate) {
        moveTo(1f, animate);
    }

    public void collapse(boolean animate) {
        moveTo(0f, animate);
    }

    private void moveTo(float target, boolean animate) {
        // A running animation is cancelled, and the new one starts from the current fraction, so a
        // reversal midway continues from where it stopped.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(animation -> setExpansion((Float) animation.getAnimatedValue()));
        animator.start();
    }

    private void setExpansion(float value) {
        expansion = value;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: content measuring 200 px at expansion 0.5 gives a height of 100.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
