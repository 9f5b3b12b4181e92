/*
 * Supplies undo texts for actions on a number of threads. Each text comes from an Android
 * quantity-string resource whose plural form is picked by the count fixed at construction. Most
 * texts use count only to choose that form and substitute nothing into it. The move-to-folder text
 * has the folder name formatted in. The unsubscribe text ignores count and uses its own argument
 * both to pick the form and as the formatted number.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import com.my.mail.R;

class ThreadsUndoStringProvider implements UndoStringProvider {
    /**
     * Fixed serial version, so serialized providers stay readable as long as the fields do not
     * change.
     */
    private static final long serialVersionUID = 8563672583554681068L;
    /**
     * Number of threads affected; it picks the plural form. For example, 1 selects the "one" form
     * and 5 the "other" form in English.
     */
    private int count;

    ThreadsUndoStringProvider(int count) {
        this.count = count;
    }

    @Override
    public String getMoveToTrashMessage(Context context) {
        return context.getResources().getQuantityString(
                R.plurals.undoThreadMovedToTrash, count);
    }

    @Override
    public String getMoveToFolderMessage(Context context, String folderName) {
        // getQuantityString without format arguments returns the raw pattern; String.format then
        // inserts folderName into it, while count only picks which pattern is used.
        return String.format(context.getResources().getQuantityString(
                R.plurals.undoThreadMovedToFolder, count), folderName);
    }

    @Override
    public String getDeletedMessages(Context context) {
        return context.getResources().getQuantityString(
                R.plurals.undoThreadRemoved, count);
    }

    @Override
    public String getReadMessage(Context context) {
        return context.getResources().getQuantityString(
                R.plurals.undoThreadRead, count);
    }

    @Override
    public String getUnreadMessage(Context context) {
        return context.getResources().getQuantityString(
                R.plurals.undoThreadUnread, count);
    }

    @Override
    public String getArchiveMessage(Context context) {
        return context.getResources().getQuantityString(
                R.plurals.undoThreadArchived, count);
    }

    @Override
    public String getUnsubscribeMessage(Context context, int subscribeMessageCount) {
        // subscribeMessageCount both picks the form and fills the placeholder, so 3 yields the
        // plural pattern for 3 with 3 written into it.
        return String.format(context.getResources().getQuantityString(
                R.plurals.undoMessageUnsubscribe, subscribeMessageCount), subscribeMessageCount);
    }

    @Override
    public String getSpamMessage(Context context) {
        return context.getResources().getQuantityString(
                R.plurals.undoThreadSpam, count);
    }

    @Override
    public String getUnspamMessage(Context context) {
        return context.getResources().getQuantityString(
                R.plurals.undoThreadUnspam, count);
    }

    @Override
    public String getFlagMessage(Context context) {
        return context.getResources().getQuantityString(
                R.plurals.undoThreadFlag, count);
    }

    @Override
    public String getUnflagMessage(Context context) {
        return context.getResources().getQuantityString(
                R.plurals.undoThreadUnflag, count);
    }
}
