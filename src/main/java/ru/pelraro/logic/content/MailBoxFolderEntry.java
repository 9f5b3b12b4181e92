package ru.pelraro.logic.content;

import android.content.Context;

/**
 * A folder as lists and choosers show it: stored folders ({@code MailBoxFolder}) and folder
 * snapshots ({@link MailBoxFolderEntryImpl}) both are entries. The id is the folder's holder id.
 */
public interface MailBoxFolderEntry extends HolderType {

    Long getId();

    void setId(Long id);

    /**
     * The stored name of the folder.
     */
    String getName();

    /**
     * The name to show: well-known folders get their localized name, others the stored one.
     */
    String getName(Context context);

    FolderType getFolderType();

    Long getHolderId();

    EnumHolderType getHolderType();

    int getMessagesCount();

    int getUnreadMessagesCount();

    int getNestingLevel();

    boolean hasParent();

    boolean isAccessRestricted();

    boolean isArchive();
}
