package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Builds the click handlers of the quick actions shown on a swiped mail row.
 */
public interface MailsActionsFactory {

    View.OnClickListener createMoveAction(String mailId, long currentFolderId);

    View.OnClickListener createMarkFlagAction(MarkOperation operation, String mailId);

    View.OnClickListener createMarkUnreadAction(MarkOperation operation, String mailId);

    View.OnClickListener createTrashAction(String mailId, long currentFolderId);

    View.OnClickListener createSettingsAction(String mailId);

    View.OnClickListener createArchiveAction(String mailId, long currentFolderId);

    /**
     * The handler of an action the account has no permission for.
     */
    View.OnClickListener createNoPermissionAction(String mailId);

    View.OnClickListener createNoSpamAction(String mailId);

    View.OnClickListener createSpamAction(String mailId);
}
