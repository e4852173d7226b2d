/*
 * Lets a screen supply the title shown for its page.
 */
package app.common.ui.page;

/**
 * A screen that names its page.
 */
public interface PageTitleOwner {
    String getPageTitle();
}
