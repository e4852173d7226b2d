/*
 * Gates actions behind runtime permissions in three steps. requestPermissionWithRationale runs the
 * action at once when hasPermission passes. Otherwise it may first show an explanation dialog, and
 * then requestPermission stores a Request under a fresh code and asks the host activity. Later the
 * activity's result callback must pass that code to handlePermissionResult, which takes the
 * Request out and runs its action when every result is granted. Every handler draws its codes from
 * one static counter.
 */
package lib.common.app.permission;

import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lib.common.app.ui.Screen;

/**
 * Runs actions that need a runtime permission. A request waits in getRequests() under its request
 * code until the permission result arrives; the action runs only if everything was granted.
 */
public interface PermissionHandler extends Screen {

    boolean hasPermission(Permissions.Permission permission);

    /**
     * The pending requests by request code. The host activity's map, so the activity that receives
     * the result finds the request.
     */
    Map<Integer, Request> getRequests();

    /**
     * One pending request: the permission asked for and the action to run once it is granted.
     */
    final class Request {
        private final Permissions.Permission permission;
        private final Function0<Unit> block;

        public Request(Permissions.Permission permission, Function0<Unit> block) {
            this.permission = permission;
            this.block = block;
        }

        public Permissions.Permission getPermission() {
            return permission;
        }

        public Function0<Unit> getBlock() {
            return block;
        }
    }

    final class Defaults {
        /**
         * Request codes stay in the lower 16 bits, as FragmentActivity requires.
         */
        private static int nextRequestCode = 0x300;

        private Defaults() {
        }

        /**
         * True only if every name in the group is granted; one missing name, e.g. write storage
         * held without read, makes the whole group count as not held.
         */
        public static boolean hasPermission(PermissionHandler handler, Permissions.Permission permission) {
            for (String name : permission.getNames()) {
                if (handler.requireHostContext().checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Runs block at once when the permission is held. Otherwise asks for it, first explaining
         * why in a dialog (titleRes, subTitleRes) when the system says a rationale should be shown.
         */
        public static void requestPermissionWithRationale(final PermissionHandler handler, final Permissions.Permission permission,
                                                          int titleRes, int subTitleRes, final Function0<Unit> block) {
            // When the permission is held, the block runs synchronously and nothing is stored in
            // getRequests().
            if (handler.hasPermission(permission)) {
                block.invoke();
                return;
            }
            FragmentActivity activity = handler.requireHostActivity();
            boolean explain = false;
            // The dialog appears when the system wants a rationale for any one name in the group,
            // not only when it wants one for all of them.
            for (String name : permission.getNames()) {
                if (activity.shouldShowRequestPermissionRationale(name)) {
                    explain = true;
                }
            }
            // Cancel dismisses the dialog without storing a request, so the block is dropped; OK
            // takes the same request path as the case with no rationale.
            if (explain) {
                new AlertDialog.Builder(activity)
                        .setTitle(titleRes)
                        .setMessage(subTitleRes)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermission(handler, permission, block))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                requestPermission(handler, permission, block);
            }
        }

        private static void requestPermission(PermissionHandler handler, Permissions.Permission permission, Function0<Unit> block) {
            // Hands out the current code, then advances. Once 0xffff has been handed out, the
            // counter reaches 0x10000 and is put back to 0x300, so codes stay within
            // 0x300..0xffff.
            int requestCode = nextRequestCode++;
            if (nextRequestCode > 0xffff) {
                nextRequestCode = 0x300;
            }
            // Stored before the system call, so the request is already in the map whenever the
            // result arrives; a reused code replaces the older entry.
            handler.getRequests().put(requestCode, new Request(permission, block));
            handler.requireHostActivity().requestPermissions(permission.getNames(), requestCode);
        }

        /**
         * True when the result belonged to one of the handler's requests. The request is removed and
         * its action runs when every permission was granted.
         */
        public static boolean handlePermissionResult(PermissionHandler handler, int requestCode, String[] permissions, int[] grantResults) {
            // Removing the request first means each one is answered once: a denied request is
            // gone, and a later result with the same code returns false.
            Request request = handler.getRequests().remove(requestCode);
            if (request == null) {
                return false;
            }
            // An empty grantResults array counts as not granted, so only a non-empty result with
            // every entry granted runs the block.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                request.getBlock().invoke();
            }
            return true;
        }
    }
}
