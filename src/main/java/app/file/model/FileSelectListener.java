/*
 * A callback that hands the details of a picked list entry to its listener.
 */
package app.file.model;

/**
 * Receives the file that the user picked in a list.
 */
public interface FileSelectListener {
    void onFileSelected(BookDetail detail);
}
