/*
 * Contract for the texts offered when an action can be undone, with one method per kind of action,
 * each resolved from the given Context. It extends Serializable, so implementations and the state
 * they keep, such as the count in ThreadsUndoStringProvider, must be serializable.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import java.io.Serializable;

public interface UndoStringProvider extends Serializable {

    String getMoveToTrashMessage(Context context);

    String getMoveToFolderMessage(Context context, String folderName);

    String getDeletedMessages(Context context);

    String getReadMessage(Context context);

    String getUnreadMessage(Context context);

    String getArchiveMessage(Context context);

    /**
     * The count comes as an argument here rather than from the implementation's own state.
     */
    String getUnsubscribeMessage(Context context, int subscribeMessageCount);

    String getSpamMessage(Context context);

    String getUnspamMessage(Context context);

    String getFlagMessage(Context context);

    String getUnflagMessage(Context context);
}
