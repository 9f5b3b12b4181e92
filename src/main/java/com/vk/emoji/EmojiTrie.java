package com.vk.emoji;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Prefix tree that search emoji in text
 */
final class EmojiTrie {
    private EmojiTrieNode root = new EmojiTrieNode(null);

    /**
     * Add another one emoji to emoji table
     *
     * @param treeEntry the emoji
     */
    public final void insert(@NonNull EmojiTreeEntry treeEntry) {
        String key = treeEntry.key;
        // Null or empty keys are ignored.
        if (key == null || key.length() == 0) return;
        EmojiTrieNode node = root;
        // Every char but the last becomes a path node, and the last goes through putEntry, so a
        // repeated key replaces the earlier entry. Keys are walked per UTF-16 unit, so a surrogate
        // pair takes two levels.
        for (int i = 0; i < key.length() - 1; i++) {
            char c = key.charAt(i);
            EmojiTrieNode nextNode = node.children.get(c);
            if (nextNode == null) {
                nextNode = new EmojiTrieNode(null);
                node.children.put(c, nextNode);
            }
            node = nextNode;
        }

        node.putEntry(key.charAt(key.length() - 1), treeEntry);
    }

    /**
     * Finds the longest emoji in the trie that starts at the beginning of the specified range in specified text.
     *
     * @param text the text to search in
     * @param from the start of search range
     * @param to   the end of search range
     * @return the emoji tree entry if found or null otherwise
     */
    @Nullable
    public final EmojiTreeEntry findLongest(@NonNull CharSequence text, int from, int to) {
        EmojiTrieNode currentNode = root;
        EmojiTreeEntry result = null;
        // The last entry seen on the path wins, giving the longest match: with "ab" and "abc"
        // stored, "abcd" yields "abc" and "abx" yields "ab". Returns null when from >= to.
        for (int i = from; i < to; i++) {
            char c = text.charAt(i);
            currentNode = currentNode.children.get(c);
            if (currentNode == null) return result;
            if (currentNode.getEntry() != null) {
                result = currentNode.getEntry();
            }
        }
        return result;
    }
}
