/*
 * Holds a fixed, read-only sequence of entries, wrapped in a CircularBuffer, together with a
 * cursor. current reads at the cursor, next advances the cursor first and then reads, and copy
 * starts a new holder with its cursor back at zero.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.utils.datastructures.CircularBuffer;

public class ContentEntryHolder<V> {

    private final List entries;

    private int index;

    private ContentEntryHolder(List entries) {
        this(entries, 0);
    }

    private ContentEntryHolder(List entries, int index) {
        // The buffer is wrapped as unmodifiable, so the entries cannot change after construction;
        // only the cursor moves.
        this.entries = Collections.unmodifiableList(new CircularBuffer(entries));
        this.index = index;
    }

    public static ContentEntryHolder of(Object... entries) {
        return new ContentEntryHolder<>(Arrays.asList(entries));
    }

    public final Object current() {
        return entries.get(index);
    }

    /**
     * The cursor is pre-incremented, so on a fresh holder next returns the entry at index 1. For
     * example, the EDIT pair yields its EXIT_EDIT_MODE entry.
     */
    public final Object next() {
        return entries.get(++index);
    }

    /**
     * The copy starts at index 0 and does not share this holder's cursor. Reading from a copy
     * therefore leaves the shared holders in the static table untouched.
     */
    public ContentEntryHolder copy() {
        return new ContentEntryHolder<>(entries);
    }
}
