package com.miretix.app.pdf.picker;

import android.view.View;

// Does nothing; set on the root layout so clicks there are consumed.
final class EmptyClickListener implements View.OnClickListener {
    /**
     * Stateless; one shared instance is reused everywhere.
     */
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public void onClick(View v) {
    }
}
