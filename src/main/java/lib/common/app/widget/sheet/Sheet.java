/*
 * Builds one AlertDialog list from items in the constructor; show and dismiss reuse that same
 * dialog.
 */
package lib.common.app.widget.sheet;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

/**
 * A list of choices in a dialog. A click passes the sheet, the position and the text to the
 * listener.
 */
public final class Sheet {

    private final AlertDialog dialog;

    public Sheet(Context context, final List<String> items, final Function3<? super Sheet, ? super Integer, ? super String, Unit> listener) {
        // The click handler looks up items.get(which) on the caller's list, so that list must not
        // shrink after construction. A list dialog closes itself when an item is clicked.
        dialog = new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (d, which) -> listener.invoke(this, which, items.get(which)))
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
