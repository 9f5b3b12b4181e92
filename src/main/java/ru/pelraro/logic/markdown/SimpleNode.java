/*
 * Stores children in an array sized by the highest index added so far, with no-op open and close
 * hooks; toString prints the node name and, when set, its value.
 */
package ru.pelraro.logic.markdown;

/**
 * A parse node: id is one of MarkdownParserTreeConstants, value the text of a leaf (a token image
 * or a variable path).
 */
public class SimpleNode implements Node {

    public final int id;
    public Object value;
    private Node parent;
    private Node[] children = new Node[0];

    public SimpleNode(int id) {
        this.id = id;
    }

    @Override
    public void setParent(Node parent) {
        this.parent = parent;
    }

    @Override
    public Node getParent() {
        return parent;
    }

    /**
     * Grows the array to exactly i + 1, so adding at index 3 to an empty node leaves slots 0 to 2
     * null, and getChildCount counts them too.
     */
    @Override
    public void addChild(Node child, int i) {
        if (i >= children.length) {
            Node[] grown = new Node[i + 1];
            System.arraycopy(children, 0, grown, 0, children.length);
            children = grown;
        }
        children[i] = child;
    }

    @Override
    public Node getChild(int i) {
        return children[i];
    }

    @Override
    public int getChildCount() {
        return children.length;
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        // id must be a valid index into nodeNames, or this throws.
        return MarkdownParserTreeConstants.nodeNames[id] + (value != null ? "(" + value + ")" : "");
    }
}
