/*
 * An immutable mailbox folder snapshot: every value is fixed in the constructor, the id is the
 * holder id, and setId always throws. equals requires the exact class and compares most fields.
 * hashCode uses a subset of those fields, so equal objects always hash alike.
 */
package ru.pelraro.logic.content;

import java.util.Objects;

public final class MailBoxFolderEntryImpl extends ContextualMailBoxFolder {
    private final boolean hasParentFlag;
    private final int messagesCount;
    private final int unreadMessagesCount;
    private final boolean isAccessRestrictedFlag;
    private final int nestingLevel;
    private final EnumShareType shareType;
    /**
     * Serves as both holder id and entity id. equals calls holderId.equals, so a null holderId
     * throws there.
     */
    private final Long holderId;
    private final String name;
    private final FolderType folderType;
    private final EnumHolderType holderType;
    private final boolean isSynced;
    private final boolean isArchiveFlag;

    /**
     * The argument order differs from the field order, and several ints and booleans are
     * neighbours of the same type. Swapping, say, isAccessRestricted and isArchive still compiles
     * and silently stores wrong flags.
     */
    public MailBoxFolderEntryImpl(Long holderId, String name, boolean hasParent, int messagesCount, boolean isAccessRestricted, int unreadMessagesCount, int nestingLevel,
                                  boolean isArchive, EnumHolderType holderType,
                                  boolean isSynced, FolderType folderType, EnumShareType shareType) {
        this.holderId = holderId;
        this.name = name;
        this.hasParentFlag = hasParent;
        this.messagesCount = messagesCount;
        this.isAccessRestrictedFlag = isAccessRestricted;
        this.unreadMessagesCount = unreadMessagesCount;
        this.nestingLevel = nestingLevel;
        this.isArchiveFlag = isArchive;
        this.holderType = holderType;
        this.isSynced = isSynced;
        this.folderType = folderType;
        this.shareType = shareType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares against this exact class rather than using instanceof, so only instances of
        // this final class can be equal.
        if (o == null || MailBoxFolderEntryImpl.class != o.getClass()) {
            return false;
        }
        final MailBoxFolderEntryImpl that = (MailBoxFolderEntryImpl) o;
        // isArchiveFlag and holderType are not compared; entries differing only there count as
        // equal. name, folderType and shareType must be non-null or this throws.
        return hasParentFlag == that.hasParentFlag &&
                messagesCount == that.messagesCount &&
                isAccessRestrictedFlag == that.isAccessRestrictedFlag &&
                unreadMessagesCount == that.unreadMessagesCount &&
                nestingLevel == that.nestingLevel &&
                holderId.equals(that.holderId) &&
                name.equals(that.name) &&
                folderType.equals(that.folderType) &&
                shareType.equals(that.shareType) &&
                isSynced == that.isSynced;
    }

    @Override
    public FolderType getFolderType() {
        return folderType;
    }

    @Override
    public Long getHolderId() {
        return holderId;
    }

    @Override
    public EnumHolderType getHolderType() {
        return holderType;
    }

    @Override
    public int getMessagesCount() {
        return messagesCount;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getNestingLevel() {
        return nestingLevel;
    }

    @Override
    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    @Override
    public boolean hasParent() {
        return hasParentFlag;
    }

    @Override
    public int hashCode() {
        // isSynced is left out here though equals checks it. That is allowed, since equal objects
        // still share every hashed field.
        return Objects.hash(holderId, name, hasParentFlag, messagesCount, isAccessRestrictedFlag, unreadMessagesCount, nestingLevel, folderType,
                shareType);
    }

    @Override
    public boolean isAccessRestricted() {
        return isAccessRestrictedFlag;
    }

    @Override
    public boolean isArchive() {
        return isArchiveFlag;
    }

    @Override
    public Long getId() {
        return holderId;
    }

    @Override
    public void setId(Long id) {
        // The id is derived from the final holderId, so it cannot be reassigned; any call throws.
        throw new UnsupportedOperationException("setId doesn't supported for this entry, clazz = " + MailBoxFolderEntryImpl.class + " id = " + id);
    }
}
