/*
 * Builds the path of the external-cache folder for a prefetched attachment, as the external cache
 * folder followed by attachments, the account address, the mail id address and the attachment id.
 * The account and mail id strings are each reduced to the address of their first RFC 822 token.
 * Only a File path is produced; no folder is created.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import ru.pelraro.logic.content.ExternalStorageUnavailableException;
import ru.pelraro.utils.FixedEnvironment;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public class AttachPrefetchMigrationUtils {

    private static String extractAddress(String sender) {
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(sender);
        // When the input yields no tokens, the path segment becomes empty instead of failing.
        if (tokens.length > 0) {
            return tokens[0].getAddress();
        } else {
            return "";
        }
    }

    private static String buildAttachDirPath(String accountAddress, String mailId, String attachmentId) {
        return "/attachments/" + extractAddress(accountAddress) + "/" + extractAddress(mailId) + "/" + attachmentId + "/";
    }

    public static File getPrefetchAttachDir(Context context, String accountAddress, String mailId, String attachmentId) throws ExternalStorageUnavailableException {
        File baseDir = context.getExternalCacheDir();
        // Returns null when there is no external cache folder or when external storage is not
        // mounted writable.
        if (baseDir == null || !Environment.MEDIA_MOUNTED.equals(FixedEnvironment.getExternalStorageState())
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(FixedEnvironment.getExternalStorageState())) {
            return null;
        }
        String basePath = baseDir.getAbsolutePath();
        String attachDirPath = buildAttachDirPath(accountAddress, mailId, attachmentId);
        return new File(basePath, attachDirPath);
    }
}
