/*
 * Declares the lookups for attachment and download directories; from() returns whatever
 * implementation the Locator supplies for the given context.
 */
package ru.pelraro.util;

import android.content.Context;

import java.io.File;

import ru.pelraro.utils.Locator;

public interface AttachDirectoryRepository {

    static AttachDirectoryRepository from(Context context) {
        return Locator.from(context).locate(AttachDirectoryRepository.class);
    }

    File getDownloadDir();

    File getRemoteAttachDir(String accountName);

    File getExtAttachmentsDir();

    File getIncomingAttachDir(String accountName);

    File getIncomingAttachDir(String accountName, String subDir, String mailId);

    File getIncomingAttachDirFullPath(File aAccounts);

    File getIncomingAttachDirLocal(String account, String mailId, String fileName);
}
