/*
 * Lists the four book source tabs, each built with a numeric tabId and two string resources. Only
 * tabId is stored, and it is read through getTabId. The ids run 0 to 3 in declaration order.
 */
package app.book.item;

import com.miretix.app.pdf2img.R;
import kotlin.jvm.internal.DefaultConstructorMarker;


public enum  SourceTab {
    Recents(0, R.string.reside_resents, R.string.search_resents),
    AllFile(1, R.string.reside_all_files, R.string.search_all_files),
    Favorite(2, R.string.reside_favorite, R.string.search_favorite),
    Folder(3, R.string.reside_folder, R.string.search_resents),;
    private final int tabId;

    static {
        new Companion(null);
    }

    /**
     * Only tabId is kept; the two resource ids are accepted but not stored in any field.
     */
    private SourceTab(int tabId, int labelRes, int hintRes)
    {
        this.tabId = tabId;
    }

    public final int getTabId() {
        return this.tabId;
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
