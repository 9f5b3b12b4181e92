/*
 * Holds one entry of a storage size tree: a name, a byte size and an optional array of children.
 * The constructor and getChildren both copy the array, so no caller can change a node's children
 * after it is built.
 */
package ru.pelraro.util.analytics.storage;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class Node {

    @Nullable
    public Node[] getChildren() {
        return mChildren != null ? Arrays.copyOf(mChildren, mChildren.length) : null;
    }

    public String getName() {
        return mName;
    }

    public long getSize() {
        return mSize;
    }


    private String mName;
    private long mSize;
    private Node[] mChildren;

    public Node(String name, long size) {
        this(name, size, null);
    }

    public Node(String name, long size, @Nullable Node[] children) {
        this.mName = name;
        this.mSize = size;
        this.mChildren = children != null ? Arrays.copyOf(children, children.length) : null;
    }

}
