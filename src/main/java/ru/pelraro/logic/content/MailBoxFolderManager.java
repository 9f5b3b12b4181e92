/*
 * Opens an Editor over a raw, untyped list of mailbox folders.
 */
package ru.pelraro.logic.content;

import java.util.List;

public interface MailBoxFolderManager {
    Editor editFolders(List mailBoxFolders);
}
