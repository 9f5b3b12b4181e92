/*
 * Returns undo-notice text for mail actions. Each method picks a plural resource by the item count
 * fixed at construction, so the wording matches the number of affected mails. Two methods also
 * format an argument into the chosen pattern.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import com.my.mail.R;

public class MailsUndoStringProvider implements UndoStringProvider {

    private static final long serialVersionUID = -5142187904839408545L;

    /**
     * Selects the plural form in every method except getUnsubscribeMessage; for example, 1 and 5
     * can give different forms of the same message.
     */
    private int count;


    public MailsUndoStringProvider(int count) {
        this.count = count;
    }

    @Override
    public String getArchiveMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageArchived, count);
    }

    @Override
    public String getDeletedMessages(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageRemoved, count);
    }

    @Override
    public String getFlagMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageFlag, count);
    }

    @Override
    public String getMoveToFolderMessage(Context context, String folderName) {
        // The count only picks the pattern; the folder name is the sole format argument.
        return String.format(context.getResources().getQuantityString(R.plurals.undoMessageMovedToFolder, count),
                folderName);
    }

    @Override
    public String getMoveToTrashMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageMovedToTrash, count);
    }

    @Override
    public String getReadMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageRead, count);
    }

    @Override
    public String getSpamMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageSpam, count);
    }

    @Override
    public String getUnspamMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageUnspam, count);
    }

    @Override
    public String getUnflagMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageUnflag, count);
    }

    @Override
    public String getUnreadMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageUnread, count);
    }

    @Override
    public String getUnsubscribeMessage(Context context, int messagesCount) {
        // Uses the messagesCount argument, not the stored count, both to pick the plural form and
        // as the formatted value.
        return String.format(context.getResources().getQuantityString(R.plurals.undoMessageUnsubscribe, messagesCount), messagesCount);
    }

}
