/*
 * Lists the two display modes for book lists, each built with a numeric modeId and a drawable
 * icon. Only modeId is stored, and it is read through getModeId.
 */
package app.book.item;

import com.miretix.app.pdf2img.R;
import kotlin.jvm.internal.DefaultConstructorMarker;


public enum  ViewMode {
    List(0, R.drawable.ic_view_list),
    Grid(1, R.drawable.ic_view_module);

    private final int modeId;

    static {
        new Companion(null);
    }

    /**
     * iconRes is accepted but not kept in any field.
     */
    private ViewMode(int modeId, int iconRes)
    {
        this.modeId = modeId;
    }

    public final int getModeId() {
        return this.modeId;
    }
    public  static final class Companion {
        private Companion()
        {
        }

        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
