/*
 * Tells whether a list item is the one a HeaderInfo points to. Messages match on message id,
 * thread representations on thread id, and every other kind never matches.
 */
package ru.pelraro.logic.content;

import android.text.TextUtils;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;
import ru.pelraro.logic.header.HeaderInfo;

public class MailListItemHeaderMatcherVisitor implements MailListItemVisitor<Boolean> {
    private final HeaderInfo headerInfo;

    public MailListItemHeaderMatcherVisitor(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    @Override
    public Boolean visitMailMessage(MailMessage mailMessage) {
        // headerInfo is the receiver, so a null id on headerInfo throws, while a null id on the
        // message just gives false.
        return headerInfo.getMailMessageId().equals(mailMessage.getMailMessageId());
    }

    @Override
    public Boolean visitMetaThread(MetaThread metaThread) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitPinnedMailsThread(PinnedMailsVirtualThread pinnedMailsThread) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitThreadRepresentation(MailThreadRepresentation mailThreadRepresentation) {
        // The emptiness check comes first, so a null or empty thread id never matches, even
        // against an equally empty id, and no NullPointerException is thrown.
        return !TextUtils.isEmpty(headerInfo.getThreadId()) && headerInfo.getThreadId().equals(mailThreadRepresentation.getMailThreadId());
    }

    @Override
    public Boolean visitMailThread(MailThread mailThread) {
        return Boolean.FALSE;
    }
}
