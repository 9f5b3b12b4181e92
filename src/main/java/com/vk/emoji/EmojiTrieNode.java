/*
 * A node of the emoji prefix tree holds children keyed by char code and an optional entry marking
 * that the path to it spells a whole emoji.
 */
package com.vk.emoji;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

final class EmojiTrieNode {
    final SparseArrayCompat<EmojiTrieNode> children = new SparseArrayCompat<>();
    private EmojiTreeEntry entry;

    EmojiTrieNode(@Nullable EmojiTreeEntry entry) {
        this.entry = entry;
    }

    @Nullable
    final EmojiTreeEntry getEntry() {
        return entry;
    }

    /**
     * Sets the entry on the child for the last char, creating that child if needed. A duplicate
     * key overwrites the entry but keeps the child's subtree.
     */
    final void putEntry(char key, @NonNull EmojiTreeEntry entry) {
        EmojiTrieNode child = children.get(key);
        if (child == null) {
            EmojiTrieNode node = new EmojiTrieNode(entry);
            children.put(key, node);
        } else {
            child.entry = entry;
        }
    }
}
