/*
 * Supplies a string tag through a single getter.
 */
package app.host;

public interface TagProvider {
    String getTag();
}
