/*
 * Other interfaces here extend this one to get the activity and context that their default helpers
 * need.
 */
package lib.common.app.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * A piece of UI that lives in an activity and can hand out that activity.
 */
public interface Screen {

    FragmentActivity requireHostActivity();

    Context requireHostContext();
}
