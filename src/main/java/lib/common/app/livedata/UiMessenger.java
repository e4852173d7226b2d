/*
 * Shows toasts and reads colours through the host context that Screen supplies. Each Defaults
 * helper asks for requireHostContext at the moment it is called rather than keeping a context.
 * Implementers supply showConfirmDialog themselves.
 */
package lib.common.app.livedata;

import android.widget.Toast;

import lib.common.app.ui.Screen;

/**
 * Short messages and dialogs shown over a screen.
 */
public interface UiMessenger extends Screen {

    void showConfirmDialog(int titleRes, int messageRes);

    final class Defaults {
        private Defaults() {
        }

        public static void showToast(UiMessenger messenger, String message) {
            Toast.makeText(messenger.requireHostContext(), message, Toast.LENGTH_SHORT).show();
        }

        public static void showMessageRes(UiMessenger messenger, int messageRes) {
            Toast.makeText(messenger.requireHostContext(), messageRes, Toast.LENGTH_SHORT).show();
        }

        public static int resolveColor(UiMessenger messenger, int colorRes) {
            return messenger.requireHostContext().getColor(colorRes);
        }
    }
}
