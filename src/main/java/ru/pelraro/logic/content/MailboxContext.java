/*
 * Holds the state of one open mailbox: its profile, the displayed folder, per-folder logins stored
 * and cleared by folder id, feature checks, an initialized state with a reset, and the transport
 * type.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;

public interface MailboxContext {

    MailboxProfile getProfile();

    /**
     * Identifier of a folder which messages are displayed.
     */
    long getFolderId();

    void addFolderLogin(long folderId, String folderLogin);

    void clearFolderLogin(long folderId);

    FolderLogin getFolderLogin(long folderId);

    boolean isFeatureAvailable(BaseMailFeature feature, Object... extractors);

    boolean isInitialized();

    void reset();

    MailboxProfile.TransportType getTransportType();
}
