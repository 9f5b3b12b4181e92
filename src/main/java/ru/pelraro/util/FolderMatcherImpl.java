/*
 * Decides folder kinds from the Configuration, which is read once in the constructor, and from
 * ContextualMailBoxFolder id checks. isSystem ORs together the caller's flag, the folder type and
 * the id checks, with isMetaThread checked last.
 */
package ru.pelraro.util;

import android.content.Context;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.FolderType;

public class FolderMatcherImpl implements FolderMatcher {

    @Override
    public boolean isMetaThread(long folderId) {
        return configuration.getMetaThreadsFolderId().contains(folderId);
    }

    @Override
    public boolean isSystem(long folderId, String type, boolean isSystemFlag) {
        // Short-circuits: a true flag returns at once, and the configuration lookup in
        // isMetaThread runs only when every other test is false.
        return isSystemFlag
                || isSystemFolderType(type)
                || ContextualMailBoxFolder.isIncoming(folderId)
                || ContextualMailBoxFolder.isSpam(folderId)
                || ContextualMailBoxFolder.isSent(folderId)
                || ContextualMailBoxFolder.isDraft(folderId)
                || ContextualMailBoxFolder.isTrash(folderId)
                || ContextualMailBoxFolder.isAllMail(folderId)
                || isMetaThread(folderId);
    }

    private Configuration configuration;

    public FolderMatcherImpl(Context context) {
        configuration = ConfigurationRepository.from(context).getConfiguration();
    }

    private boolean isSystemFolderType(String type) {
        // Only the seven listed types count as system; every other enum value falls through to
        // false.
        switch (FolderType.getFolderEnum(type)){
            case ARCHIVE:
            case INBOX:
            case SPAM:
            case SENT:
            case DRAFTS:
            case CHILD_TRASH:
            case TRASH:
                return true;
        }
        return false;
    }
}
