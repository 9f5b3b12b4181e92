package com.bridelio.android.view.web;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each scroll of a MailMessageContainer to listeners registered by position. Positions are
 * served in their declared order; one listener per position, a new registration replaces the old
 * one. A listener that answers FINISHED is dropped after that call.
 */
public class ScrollRegistry implements MailMessageContainer.OnScrollListener {

    public enum Position {
        TOOLBAR,
        MESSAGE_SHOWED
    }

    public enum ListenerState {
        LISTENING,
        FINISHED
    }

    public interface OnScrollListener {
        ListenerState onScrolled(MailMessageContainer container, int dx, int dy);
    }

    private final Map<Position, OnScrollListener> listeners = new EnumMap<>(Position.class);

    public ScrollRegistry() {
    }

    /**
     * Creates a registry that receives the container's scrolls.
     */
    public ScrollRegistry(@NonNull MailMessageContainer container) {
        container.setScrollListener(this);
    }

    public void register(@NonNull Position position, @NonNull OnScrollListener listener) {
        listeners.put(position, listener);
    }

    public void unregister(@NonNull Position position) {
        listeners.remove(position);
    }

    public void clear() {
        listeners.clear();
    }

    @Override
    public void onScrolled(MailMessageContainer view, int dx, int dy) {
        // Copies, so a listener may register or unregister others while being called.
        List<Position> positions = new ArrayList<>(listeners.keySet());
        for (Position position : positions) {
            OnScrollListener listener = listeners.get(position);
            if (listener != null && listener.onScrolled(view, dx, dy) == ListenerState.FINISHED
                    && listeners.get(position) == listener) {
                listeners.remove(position);
            }
        }
    }
}
