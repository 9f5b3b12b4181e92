package ru.pelraro.data.entities;

/**
 * Anything that points at one mail message by its server message id.
 */
public interface MailMessageId {

    String getMailMessageId();
}
