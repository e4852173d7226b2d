/*
 * initViews wires the submit button. submit reads both fields as typed, with no checks, so empty
 * text is reported too.
 */
package com.miretix.app.com.reside;

import android.widget.EditText;

import app.core.AppCore;
import app.ui.res.ViewIds;

import com.miretix.app.base.LayoutActivityBase;
import com.miretix.app.pdf2img.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The user writes a question and an email address; submitting reports them as the "feedback"
 * event and closes the screen.
 */
public final class FeedbackActivity extends LayoutActivityBase {

    public FeedbackActivity() {
        super(R.layout.activity_feedback);
    }

    @Override
    protected void initViews() {
        findViewById(ViewIds.btnSubmit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Plain strings keyed by field name; the reporter receives this map.
        Map<String, String> feedback = new HashMap<>();
        feedback.put("question", ((EditText) findViewById(ViewIds.editQuestion)).getText().toString());
        feedback.put("email", ((EditText) findViewById(ViewIds.editEmail)).getText().toString());
        AppCore.instance.getEventReporter().reportEvent("feedback", feedback);
        // hideKeyboard relies on the current focus, which still exists before finish.
        hideKeyboard();
        finish();
    }
}
