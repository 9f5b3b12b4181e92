/*
 * Maps each list item to a long id. Messages, thread representations and threads use the hashCode
 * of an id, widened from int. Meta threads use their folder id, and the pinned thread uses the
 * fixed id from VirtualFoldersContainer.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;

public class MailListItemUniqueIdVisitor implements MailListItemVisitor<Long> {
    @Override
    public Long visitMailMessage(MailMessage mailMessage) {
        // A widened int hash only covers -2^31 to 2^31-1. Two distinct message ids can share a
        // hash, and so share this id.
        return (long) mailMessage.getMailMessageId().hashCode();
    }

    @Override
    public Long visitMetaThread(MetaThread metaThread) {
        return metaThread.getFolderId();
    }

    @Override
    public Long visitPinnedMailsThread(PinnedMailsVirtualThread pinnedMailsThread) {
        return VirtualFoldersContainer.getPinnedMailsId();
    }

    @Override
    public Long visitThreadRepresentation(MailThreadRepresentation mailThreadRepresentation) {
        // A thread representation is keyed by its last message id, so the result changes when a
        // newer message arrives.
        return (long) mailThreadRepresentation.getLastMessageId().hashCode();
    }

    @Override
    public Long visitMailThread(MailThread mailThread) {
        return (long) mailThread.getId().hashCode();
    }
}
