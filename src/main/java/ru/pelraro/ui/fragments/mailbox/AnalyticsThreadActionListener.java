/*
 * Wraps a thread action listener so that each action method first logs an analytics event, tagged
 * with where the action came from, and then forwards to the wrapped listener. The isFlagged and
 * isPinned queries only forward.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.fragments.view.ThreadActionListener;

public class AnalyticsThreadActionListener implements ThreadActionListener {

    private final Context context;
    private ThreadActionListener delegate;
    private final String source;

    /**
     * The two factories differ only in the source tag, "toolbar" or "header", that goes with each
     * logged action.
     */
    public static ThreadActionListener forToolbar(Context context, ThreadActionListener actionListener) {
        return new AnalyticsThreadActionListener(context, actionListener, "toolbar");
    }

    public static ThreadActionListener forHeader(Context context, ThreadActionListener actionListener) {
        return new AnalyticsThreadActionListener(context, actionListener, "header");
    }

    private AnalyticsThreadActionListener(Context context, ThreadActionListener delegate, String source) {
        this.context = context;
        this.delegate = delegate;
        this.source = source;
    }

    /**
     * Sends the action and its source to the app's analytics.
     */
    private void logAction(Context context, String action, String source) {
        MailAppDependencies.analytics(context).threadEditLogAction(action, source);
    }

    @Override
    public void onDelete() {
        logAction(context, isPinned() ? "Unpin" : "Pin", source);
        delegate.onDelete();
    }

    @Override
    public void onArchive() {
        logAction(context, "Spam", source);
        delegate.onArchive();
    }

    @Override
    public void onReply() {
        logAction(context, "Archive", source);
        delegate.onReply();
    }

    /**
     * State queries are not logged; they return the wrapped listener's answer.
     */
    @Override
    public boolean isFlagged() {
        return delegate.isFlagged();
    }

    @Override
    public boolean isPinned() {
        return delegate.isPinned();
    }

    @Override
    public void onMove() {
        logAction(context, "Move", source);
        delegate.onMove();
    }

    @Override
    public void onForward() {
        logAction(context, isFlagged() ? "Unflag" : "Flag", source);
        delegate.onForward();
    }

    @Override
    public void onReplyAll() {
        logAction(context, "Delete", source);
        delegate.onReplyAll();
    }
}
