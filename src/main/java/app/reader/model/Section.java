/*
 * An immutable book position of three indices that are compared as a whole. Two sections are equal
 * only when the section, paragraph and character indices all match, and only the section index has
 * a getter.
 */
package app.reader.model;

/**
 * A position in a book: the section, then the paragraph and character within it (-1 when only the
 * section is known).
 */
public final class Section {

    private final int sectionIndex;

    private final int paragraphIndex;

    private final int charIndex;

    public Section(int sectionIndex, int paragraphIndex, int charIndex) {
        this.sectionIndex = sectionIndex;
        this.paragraphIndex = paragraphIndex;
        this.charIndex = charIndex;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Section)) {
            return false;
        }
        final Section section = (Section) other;
        return section.sectionIndex == sectionIndex && section.paragraphIndex == paragraphIndex
                && section.charIndex == charIndex;
    }

    @Override
    public int hashCode() {
        // Mixes all three fields with 31 as the multiplier: (2, 5, -1) gives (2 × 31 + 5) × 31 - 1
        // = 2076.
        return (sectionIndex * 31 + paragraphIndex) * 31 + charIndex;
    }

    @Override
    public String toString() {
        return "Section(sectionIndex=" + sectionIndex + ", paragraphIndex=" + paragraphIndex
                + ", charIndex=" + charIndex + ")";
    }
}
