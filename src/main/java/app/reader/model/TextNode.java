/*
 * An immutable table-of-contents node that holds its label, a page, a section position and its
 * child nodes; the tree is walked through getChildren.
 */
package app.reader.model;

import java.util.List;

/**
 * One entry of a book's table of contents, with the entries nested under it.
 */
public final class TextNode {

    private final String text;

    private final PageInfo page;

    private final Section section;

    /**
     * The list given to the constructor is kept and returned as it is.
     */
    private final List<TextNode> children;

    public TextNode(String text, PageInfo page, Section section, List<TextNode> children) {
        this.text = text;
        this.page = page;
        this.section = section;
        this.children = children;
    }

    public String getText() {
        return text;
    }

    public PageInfo getPage() {
        return page;
    }

    public Section getSection() {
        return section;
    }

    public List<TextNode> getChildren() {
        return children;
    }
}
