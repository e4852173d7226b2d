/*
 * Host-side callbacks MenuFragment uses to report the folder action and to close itself.
 */
package com.miretix.app.litpdf.main;

public interface MenuActionListener {
    void onFolderSelected();
    void onMenuClosed();
}
