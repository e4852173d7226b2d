/*
 * Keeps a SeekBar and a number EditText in step, each listener writing to the other view. The
 * syncing flag is set while one listener writes, so the other's change event is ignored instead of
 * writing back. The seek bar's progress is the value: setProgress and getProgress go through it,
 * and the field only mirrors it.
 */
package com.miretix.app.com.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A seek bar from 0 to 100 with a number field beside it; moving either one updates the other.
 */
public class EditSeekBar extends LinearLayout {
    private static final int MAX = 100;

    private final SeekBar seekBar;
    private final EditText editText;
    private boolean syncing;

    public EditSeekBar(Context context) {
        this(context, null);
    }

    public EditSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(MAX);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // At most three characters, so a typed number cannot exceed 999 before it is clamped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        editText.setEms(3);
        editText.setGravity(Gravity.CENTER);
        addView(editText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!syncing) {
                    syncing = true;
                    editText.setText(String.valueOf(progress));
                    syncing = false;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, leaving the seek bar at its last value while the user
                // clears the field.
                if (syncing || s.length() == 0) {
                    return;
                }
                // Example: typing 150 sets progress 100, and since 150 differs from 100 the field
                // is rewritten to 100 with the cursor at the end.
                int value = Math.min(MAX, Integer.parseInt(s.toString()));
                syncing = true;
                seekBar.setProgress(value);
                if (!s.toString().equals(String.valueOf(value))) {
                    editText.setText(String.valueOf(value));
                    editText.setSelection(editText.length());
                }
                syncing = false;
            }
        });
        // Runs the text watcher once with 0, which sets progress 0 and leaves the text as it is.
        editText.setText(String.valueOf(seekBar.getProgress()));
    }

    public void setProgress(int progress) {
        // A change here reaches the field through onProgressChanged, because syncing is false
        // outside the listeners.
        seekBar.setProgress(progress);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }
}
