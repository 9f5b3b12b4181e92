package ru.pelraro.logic.content;

/**
 * Operations of the data manager on single mails.
 */
public interface MailManager {

    /** An editor of the mails with the given ids. */
    Editor<?> editMails(String[] messageIds);
}
