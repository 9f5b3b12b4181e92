/*
 * A string-keyed map stored as a ternary search tree: each node holds one character, its left and
 * right children hold smaller and greater characters at the same position, and its middle child
 * holds the next position. A value sits on the node of a key's last character. put, get and remove
 * walk the tree recursively from position 0, and select gathers all values under a prefix. count
 * and the keys set are maintained beside the tree by put, remove and clear, and the copy
 * constructor deep-copies nodes and values through Copyable.copy.
 */
package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class TernarySearchTrie<V extends Copyable<V>> implements Trie<V> {

    /**
     * key is compared with the character at the current position; value is null on nodes that only
     * lie on the path of longer keys.
     */
    private class Node<T extends Copyable<T>> {
        char key;
        Copyable value;
        Node left;
        Node middle;
        Node right;

        Node(Copyable value, Node left, Node middle, Node right) {
            this.value = value;
            this.left = left;
            this.middle = middle;
            this.right = right;
        }

        Node() {
        }

        /**
         * Recursively copies the whole subtree and each value, so the copy shares no nodes with
         * the source; recursion depth follows the tree height.
         */
        Node copy() {
            Node leftC = left != null ? left.copy() : null;
            Node middleC = middle != null ? middle.copy() : null;
            Node rightC = right != null ? right.copy() : null;
            Node result = new Node(value != null ? (Copyable) value.copy() : null, leftC, middleC, rightC);
            result.key = key;
            return result;
        }
    }

    private Node root;
    /**
     * Number of keys holding a value; put increments it for new keys and removeNode decrements it
     * only when a value is actually cleared.
     */
    private int count;
    /**
     * keySet returns this set itself, so changes a caller makes to it change this trie's key set.
     */
    private final Set keys;

    /**
     * In-order walk: left subtree, this node's value, middle subtree, then right subtree, so
     * values come out in ascending character order. prefix has the node's character appended only
     * while descending into the middle child and is restored afterwards.
     */
    private void collectWithPrefix(Node root, StringBuilder prefix, Queue queue) {
        if (root == null) {
            return;
        }
        collectWithPrefix(root.left, prefix, queue);
        Copyable value = root.value;
        if (value != null) {
            queue.offer(value);
        }
        Node next = root.middle;
        prefix.append(root.key);
        collectWithPrefix(next, prefix, queue);
        prefix.deleteCharAt(prefix.length() - 1);
        collectWithPrefix(root.right, prefix, queue);
    }

    /**
     * Returns the node for the key's last character even if it holds no value. Example: after
     * put("ab") only, getNode("a") returns the 'a' node (value null), and getNode("b") moves right
     * from 'a' to null and returns null.
     */
    private Node getNode(Node root, String key, int position) {
        if (root == null) {
            return null;
        }

        // An empty key throws StringIndexOutOfBoundsException here whenever the tree is non-empty.
        char curKey = key.charAt(position);
        char nodeKey = root.key;

        if (curKey < nodeKey) {
            return getNode(root.left, key, position);
        }

        if (curKey > nodeKey) {
            return getNode(root.right, key, position);
        }

        if (position < key.length() - 1) {
            return getNode(root.middle, key, position + 1);
        }

        return root;
    }

    /**
     * Creates any missing node with the current character and reassigns each child link on the way
     * back, since the recursion may return a newly created node.
     */
    private Node putNode(Node root, String key, Copyable value, int position) {
        // charAt runs before the null check, so an empty key always throws.
        char curKey = key.charAt(position);
        if (root == null) {
            root = new Node();
            root.key = curKey;
        }

        char nodeKey = root.key;

        if (curKey < nodeKey) {
            root.left = putNode(root.left, key, value, position);
        } else if (curKey > nodeKey) {
            root.right = putNode(root.right, key, value, position);
        } else {
            if (position < key.length() - 1) {
                root.middle = putNode(root.middle, key, value, position + 1);
            } else {
                // An existing value at this key is overwritten.
                root.value = value;
            }
        }

        return root;
    }

    /**
     * Clears the value on the key's last node and then prunes empty nodes bottom-up as the
     * recursion returns. Example: with only "ab" stored, removing "ab" clears and drops 'b', then
     * 'a' has no value or children and is dropped, leaving root null.
     */
    private Node removeNode(Node root, String key, int position) {
        if (root == null) {
            return null;
        }

        char curKey = key.charAt(position);
        char nodeKey = root.key;

        if (curKey < nodeKey) {
            root.left = removeNode(root.left, key, position);
        } else if (curKey > nodeKey) {
            root.right = removeNode(root.right, key, position);
        } else {
            if (position < key.length() - 1) {
                root.middle = removeNode(root.middle, key, position + 1);
            } else if (root.value != null) {
                root.value = null;
                count--;
            }
        }

        // a node is pruned only when it holds no value and has no children
        if (root.value == null && root.left == null && root.middle == null && root.right == null) {
            return null;
        }
        return root;
    }

    private Node copyRoot() {
        return root != null ? root.copy() : null;
    }

    public TernarySearchTrie() {
        root = null;
        this.keys = new HashSet();
    }

    /**
     * Nodes are deep-copied and the key set is copied into a new HashSet, so later changes to
     * either trie do not affect the other.
     */
    public TernarySearchTrie(TernarySearchTrie<V> other) {
        root = other.copyRoot();
        count = other.size();
        this.keys = new HashSet(other.keySet());
    }

    @Override
    public void clear() {
        root = null;
        count = 0;
        keys.clear();
    }

    @Override
    public boolean containsKey(String key) {
        // A node that exists only as part of a longer key has a null value, so its key reports
        // false.
        return get(key) != null;
    }

    @Override
    public V get(String key) {
        Node node = getNode(root, key, 0);
        return node != null ? (V) node.value : null;
    }

    @Override
    public Set keySet() {
        return keys;
    }

    /**
     * Starts at the node for the whole prefix, includes that node's own value (a key equal to the
     * prefix), then walks only its middle subtree; left and right siblings hold other characters
     * at the last position and are excluded. Returns an empty list when no node matches.
     */
    @Override
    public Collection select(String prefix) {
        Queue queue = new LinkedList();
        Node node = getNode(root, prefix, 0);

        if (node == null) {
            return queue;
        }

        Copyable value = node.value;
        if (value != null) {
            queue.offer(value);
        }

        StringBuilder prefixBuilder = new StringBuilder(prefix);
        collectWithPrefix(node.middle, prefixBuilder, queue);

        return queue;
    }

    @Override
    public void put(String key, V value) {
        // The count and key set grow only for new keys; replacing a value leaves both unchanged.
        if (!containsKey(key)) {
            count++;
            keys.add(key);
        }
        root = putNode(root, key, value, 0);
    }

    @Override
    public void remove(String key) {
        root = removeNode(root, key, 0);
        // removeNode does not touch keys, so the key set is updated here.
        keys.remove(key);
    }

    @Override
    public int size() {
        return count;
    }
}
