package ru.pelraro.logic.markdown;

/**
 * A node of the tree MarkdownParser builds.
 */
public interface Node {

    void setParent(Node parent);

    Node getParent();

    /** Puts child at index i, growing the children as needed. */
    void addChild(Node child, int i);

    Node getChild(int i);

    int getChildCount();

    /** Called when the parser starts the node, before its children. */
    void open();

    /** Called when all children of the node are added. */
    void close();
}
