/*
 * Builds a title above a row of five star texts in code. Tapping star n gives stars 1 to n the on
 * colour and the rest the off colour. A rating below five calls the feedback listener every time,
 * while five replaces the title with a thanks text. The listener may be set at any time; ratings
 * given before it is set call nothing.
 */
package com.galbevel.app.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretix.app.pdf2img.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks how good the result is with five stars. A rating below five opens feedback through the
 * listener; five stars thanks the user.
 */
public class RateQualityView extends LinearLayout {
    private static final int STARS = 5;

    private final TextView titleText;
    private final TextView[] stars = new TextView[STARS];
    private Function0<Unit> feedbackClick;

    public RateQualityView(Context context) {
        this(context, null);
    }

    public RateQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleText = new TextView(context);
        titleText.setText(R.string.rate_quality_title);
        titleText.setTextColor(context.getColor(R.color.rate_quality_text));
        titleText.setGravity(Gravity.CENTER);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout starRow = new LinearLayout(context);
        starRow.setOrientation(HORIZONTAL);
        starRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < STARS; i++) {
            // Copied into a final local so each click listener keeps its own rating, 1 for the
            // first star up to 5 for the last.
            final int rating = i + 1;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f);
            star.setPadding(12, 0, 12, 0);
            star.setContentDescription(String.valueOf(rating));
            star.setOnClickListener(v -> rate(rating));
            stars[i] = star;
            starRow.addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        addView(starRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts with every star off.
        showRating(0);
    }

    /**
     * Called when the user gives fewer than five stars.
     */
    public void setFeedbackClick(Function0<Unit> feedbackClick) {
        this.feedbackClick = feedbackClick;
    }

    private void rate(int rating) {
        showRating(rating);
        if (rating < STARS) {
            if (feedbackClick != null) {
                feedbackClick.invoke();
            }
        } else {
            // A later lower rating does not restore the title; it keeps the thanks text.
            titleText.setText(R.string.rate_quality_thanks);
        }
    }

    private void showRating(int rating) {
        // Example: rating 3 gives indices 0 to 2 the on colour and indices 3 and 4 the off colour;
        // rating 0 turns every star off.
        for (int i = 0; i < STARS; i++) {
            stars[i].setTextColor(getContext().getColor(i < rating ? R.color.rate_quality_star_on
                    : R.color.rate_quality_star_off));
        }
    }
}
