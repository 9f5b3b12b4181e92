/*
 * Read-only view of a message that the header and body builders quote from: ids, addresses, a date
 * passed to formatMillis, the subject, flags and both body forms.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

public interface MessageContentEntity {

    String getId();

    String getFrom();

    String getFromFull();

    long getFullDate();

    String getTo();

    String getCC();

    String getBcc();

    String getSubject();

    String getCategoriesMeta();

    boolean hasExternalLinkWarning();

    boolean hasInlineAttaches();

    String getBodyPlain();

    String getBodyHTML();
}
