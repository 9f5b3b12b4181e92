/*
 * Overrides every descriptor operation for MailBoxFolder: copy makes a snapshot, equals and
 * hashCode weigh the same fields, and describe prints only the folder id.
 */
package ru.pelraro.logic.eventcache.descriptor;

import java.util.Objects;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Folders are copied, since the stored ones change in place, and also differ when their name or
 * counters changed.
 */
public class FolderDescriptor extends BaseFieldDescriptor<MailBoxFolder> {

    @Override
    public MailBoxFolder copy(MailBoxFolder folder) {
        // Null stays null rather than reaching the copy constructor.
        return folder == null ? null : new MailBoxFolder(folder);
    }

    @Override
    public boolean equals(MailBoxFolder lhs, MailBoxFolder rhs) {
        // The same reference, both null included, is equal; exactly one null is unequal, so the
        // getters below never see null.
        if (lhs == rhs) {
            return true;
        }
        if (lhs == null || rhs == null) {
            return false;
        }
        return super.equals(lhs, rhs)
                && Objects.equals(lhs.getName(), rhs.getName())
                && lhs.getMessagesCount() == rhs.getMessagesCount()
                && lhs.getUnreadMessagesCount() == rhs.getUnreadMessagesCount();
    }

    @Override
    public int hashCode(MailBoxFolder folder) {
        // Null hashes to 0, as Objects.hashCode does in the base class.
        if (folder == null) {
            return 0;
        }
        return Objects.hash(super.hashCode(folder), folder.getName(), folder.getMessagesCount(),
                folder.getUnreadMessagesCount());
    }

    @Override
    public String describe(MailBoxFolder folder) {
        return folder == null ? "null" : String.valueOf(folder.getId());
    }
}
