/*
 * Immutable holder for a message's content fields: addresses, subject, id, bodies, date and two
 * flags, served through MessageContentEntity getters. Instances come from the constructor or from
 * empty(), which gives a blank entity. They also come from fromSendMessageParams, which copies the
 * linked message data of a send operation. equals and hashCode define value equality over a subset
 * of the fields.
 */
package ru.pelraro.logic.content;

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

public class MessageContentEntityImpl implements MessageContentEntity {
    private final String fromFull;
    private final String from;
    private final String to;
    private final String cc;
    private final String bcc;
    private final long fullDate;
    private final String subject;
    private final String id;
    private final String bodyHtml;
    private final String bodyPlain;
    private final boolean hasInlineAttaches;
    private final boolean hasExternalLinkWarning;

    /**
     * fullDate is the tenth argument, after bodyPlain, not in field order. Swapping neighbouring
     * String arguments still compiles, so match call sites by position.
     */
    public MessageContentEntityImpl(String fromFull, String from, String to, String cc, String bcc, String subject, String id, String bodyHtml, String bodyPlain, long fullDate,
                                    boolean hasInlineAttaches, boolean hasExternalLinkWarning) {
        this.fromFull = fromFull;
        this.from = from;
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.bodyPlain = bodyPlain;
        this.fullDate = fullDate;
        this.subject = subject;
        this.id = id;
        this.bodyHtml = bodyHtml;
        this.hasInlineAttaches = hasInlineAttaches;
        this.hasExternalLinkWarning = hasExternalLinkWarning;
    }

    /**
     * Every String is null, fullDate is 0 and both flags are false, so every String getter on it
     * returns null.
     */
    public static MessageContentEntityImpl empty() {
        return new MessageContentEntityImpl(null, null, null, null, null, null, null, null, null, 0, false, false);
    }

    /**
     * Maps the linked message fields one to one. hasExternalLinkWarning is always false here,
     * because nothing is read from SendMessageParams for it.
     */
    public static MessageContentEntity fromSendMessageParams(SendMessageParams sendingModeParams) {
        return new MessageContentEntityImpl(sendingModeParams.getLinkedFromFull(), sendingModeParams.getLinkedFrom(),
                sendingModeParams.getLinkedTo(), sendingModeParams.getLinkedCc(), sendingModeParams.getLinkedBcc(),
                sendingModeParams.getLinkedSubject(), sendingModeParams.getSendingModeMessageId(),
                sendingModeParams.getLinkedHtmlBody(), sendingModeParams.getLinkedHtmlBodyPlain(),
                sendingModeParams.getLinkedDate(), sendingModeParams.isHasInlineAttaches(), false);
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public String getTo() {
        return to;
    }

    /**
     * Always null; this entity carries no categories meta.
     */
    @Override
    public String getCategoriesMeta() {
        return null;
    }

    @Override
    public String getCC() {
        return cc;
    }

    @Override
    public String getBcc() {
        return bcc;
    }

    @Override
    public long getFullDate() {
        return fullDate;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getBodyHTML() {
        return bodyHtml;
    }

    @Override
    public String getBodyPlain() {
        return bodyPlain;
    }

    @Override
    public String getFromFull() {
        return fromFull;
    }

    @Override
    public boolean hasInlineAttaches() {
        return hasInlineAttaches;
    }

    /**
     * from, bcc and hasInlineAttaches take no part in equality, so two entities that differ only
     * in those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageContentEntityImpl)) return false;

        MessageContentEntityImpl that = (MessageContentEntityImpl) o;

        if (fullDate != that.fullDate) return false;
        if (fromFull != null ? !fromFull.equals(that.fromFull) : that.fromFull != null) return false;
        if (to != null ? !to.equals(that.to) : that.to != null) return false;
        if (cc != null ? !cc.equals(that.cc) : that.cc != null) return false;
        if (subject != null ? !subject.equals(that.subject) : that.subject != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (bodyPlain != null ? !bodyPlain.equals(that.bodyPlain) : that.bodyPlain != null) return false;
        if (hasExternalLinkWarning != that.hasExternalLinkWarning) {
            return false;
        }
        return bodyHtml != null ? bodyHtml.equals(that.bodyHtml) : that.bodyHtml == null;

    }

    /**
     * Uses the same fields as equals except hasExternalLinkWarning, so equal objects still hash
     * equal. The long date is folded to an int: fullDate 0x100000002 gives 0x100000002 ^ 0x1 =
     * 0x100000003, whose low 32 bits are 3.
     */
    @Override
    public int hashCode() {
        int result = fromFull != null ? fromFull.hashCode() : 0;
        result = 31 * result + (to != null ? to.hashCode() : 0);
        result = 31 * result + (cc != null ? cc.hashCode() : 0);
        result = 31 * result + (int) (fullDate ^ (fullDate >>> 32));
        result = 31 * result + (subject != null ? subject.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (bodyPlain != null ? bodyPlain.hashCode() : 0);
        result = 31 * result + (bodyHtml != null ? bodyHtml.hashCode() : 0);
        return result;
    }

    /**
     * Lists only fromFull, to, cc, fullDate and subject under m-prefixed labels; bodies, id, from
     * and bcc are left out of the output.
     */
    @Override
    public String toString() {
        return "MessageContentEntityImpl{" +
                "mFromFull='" + fromFull + '\'' +
                ", mTo='" + to + '\'' +
                ", mCC='" + cc + '\'' +
                ", mFullDate=" + fullDate +
                ", mSubj='" + subject + '\'' +
                '}';
    }

    @Override
    public boolean hasExternalLinkWarning() {
        return hasExternalLinkWarning;
    }

}
