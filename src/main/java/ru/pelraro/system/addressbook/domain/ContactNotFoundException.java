package ru.pelraro.system.addressbook.domain;

/**
 * Exception to report when a contact was not found
 */
public class ContactNotFoundException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; the message is passed on unchanged.
     */
    public ContactNotFoundException(final String throwableMessage) {
        super(throwableMessage);
    }
}
