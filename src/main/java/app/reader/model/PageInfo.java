/*
 * An immutable book position that holds only a section index. It is made through the shared
 * FACTORY because the constructor is private.
 */
package app.reader.model;

/**
 * A place in a book, told by the index of its section (for a PDF, the zero-based page).
 */
public final class PageInfo {

    public static final Factory FACTORY = new Factory();

    private final int sectionIndex;

    private PageInfo(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    @Override
    public boolean equals(Object other) {
        // Two instances with the same index are equal, and the hash is the index itself, so they
        // work as map keys and in sets.
        return other instanceof PageInfo && ((PageInfo) other).sectionIndex == sectionIndex;
    }

    @Override
    public int hashCode() {
        return sectionIndex;
    }

    @Override
    public String toString() {
        return "PageInfo(sectionIndex=" + sectionIndex + ")";
    }

    public static final class Factory {

        private Factory() {
        }

        public PageInfo create(int sectionIndex) {
            return new PageInfo(sectionIndex);
        }
    }
}
