/*
 * Static helpers for attachments: deleting per-message attachment folders, copying streams,
 * mapping an attachment to its local prefetch file, and classifying attachments by extension. The
 * local path starts from the AttachDirectoryRepository folder for an account, sender and message.
 * resolveAttachFile then picks either a flat file named hash plus extension or a file under a
 * hash-named subfolder whose name is limited in bytes. The extension from getAttachFileName drives
 * both the file name and the image, text and open checks through MimetypeFactory. AttachFileInfo
 * is a path-and-size value compared by path only.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;

import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.util.AttachDirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

public class AttachmentHelper {

    private static final Log log = Log.getLog("AttachmentHelper");

    /**
     * Sends a diagnostic through the asserter configured as AsserterCursorValues, describing the
     * attachment's class, URI, content type and upload type. getAttachFileName calls it when the
     * full name gives no extension.
     */
    private static void reportNullDisplayName(Context context, AttachInformation attach) {
        final String message = "Got null name for displayName";
        AsserterFactory.create(Locator.locate(context, AsserterConfigFactory.class).createByName("AsserterCursorValues"))
                .check(message, new RuntimeException(message), Descriptions.composite(Arrays.asList(
                Descriptions.constant(attach.getClass().getName()),
                Descriptions.constant("URI - " + attach.getUri()),
                Descriptions.constant("Content type - " + attach.getContentType()),
                Descriptions.constant("UploadType - " + attach.getUploadType())
        )));
    }

    /**
     * Deletes the whole incoming folder the repository maps to this URI; when the repository
     * returns null, nothing is deleted.
     */
    public static void deleteIncomingAttachDir(Context context, String uri) {
        AttachDirectoryRepository repository = AttachDirectoryRepository.from(context);
        File file = repository.getIncomingAttachDir(uri);
        if (file != null) {
            FileUtils.deleteSafe(file);
        }
    }

    /**
     * Works like deleteIncomingAttachDir, but on the remote attachment folder keyed by URL.
     */
    public static void deleteAttachDir(Context context, String url) {
        AttachDirectoryRepository repository = AttachDirectoryRepository.from(context);
        File file = repository.getRemoteAttachDir(url);
        if (file != null) {
            FileUtils.deleteSafe(file);
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns a value that is not positive, then flushes. The
     * finally block closes both buffered wrappers, which also closes the caller's streams. Close
     * failures are logged, not thrown.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            is = new BufferedInputStream(in);
            os = new BufferedOutputStream(out);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = is.read(buffer, 0, 4096)) > 0) {
                out.write(buffer, 0, count);
            }
            os.flush();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    log.e("Can't close stream", e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    log.e("Can't close stream", e);
                }
            }
        }
    }

    /**
     * Builds the name used inside the hash subfolder. A null full name gives hashCode plus ext. A
     * name over 255 UTF-8 bytes is cut to 255 minus the byte length of ext, and ext is appended: a
     * 300-byte name with a 3-byte ext becomes 252 + 3 = 255 bytes. A name within the limit is
     * returned as it is, without ext appended.
     */
    private static String buildLocalFileName(AttachInformation attach, String ext) {
        String filename = attach.getFullName();
        if (filename == null) {
            log.w("Attach name is null");
            return attach.hashCode() + ext;
        }
        // The regex matches one backslash, so each backslash in the name becomes a colon.
        filename = filename.replaceAll("[\\\\]", ":");
        int filenameMaxLength = 255; //UNIX filename max length
        Charset encoding = StandardCharsets.UTF_8;
        byte[] filenameBytes = filename.getBytes(encoding);
        int extLength = ext.getBytes(encoding).length;

        if (filenameBytes.length > filenameMaxLength) {
            log.w("Filename is too long, will be cut");
            final int newFilenameLength = filenameMaxLength - extLength;
            byte[] cutFilenameBytes = new byte[newFilenameLength];
            System.arraycopy(filenameBytes, 0, cutFilenameBytes, 0, newFilenameLength);
            filename = new String(cutFilenameBytes, encoding);
            return filename += ext;
        }
        return filename;
    }

    /*
        attachFile - существующий аттач, который ранее был загружен
        attachParentDir - папка, в которой ищется аттач
        attachInfo - обьект, по которому мы возможно ранее уже скачали файл
        * */
    private static File resolveAttachFile(Context context, File attachParentDir, AttachInformation attachInfo) {
        // The flat candidate parent/hashCode+ext is used only if it exists and is not a directory.
        // Otherwise the result is parent/hashCode/localName. The returned file may not exist yet.
        String hashId = String.valueOf(attachInfo.hashCode());
        String ext = getAttachFileName(context, attachInfo);
        String attDirAsFileId = hashId + ext;
        File attachFile = new File(attachParentDir, attDirAsFileId);
        if (attachFile.exists() && !attachFile.isDirectory()) {
            return attachFile;
        }
        File attachTargetDir = new File(attachParentDir, hashId);
        attachFile = new File(attachTargetDir, buildLocalFileName(attachInfo, ext));
        return attachFile;
    }

    /**
     * Sums the declared sizes; an empty collection gives 0.
     */
    public static long getTotalSize(Collection<? extends AttachInformation> infos) {
        long size = 0L;
        for (AttachInformation info : infos) {
            size += info.getFileSizeInBytes();
        }
        return size;
    }

    /**
     * Returns the path where the attachment is or would be stored, under the local incoming folder
     * for this account, sender and message.
     */
    @NonNull
    public static String getAttachPrefetchLocalPath(Context context,
                                                    String account,
                                                    String messageId,
                                                    String senderId,
                                                    AttachInformation attachInfo) {
        AttachDirectoryRepository repo = AttachDirectoryRepository.from(context);
        File attachDir = repo.getIncomingAttachDirLocal(account, senderId, messageId);
        return resolveAttachFile(context, attachDir, attachInfo).getPath();
    }

    /**
     * Takes the account, id and sender from the message content and passes them to the overload
     * above.
     */
    @NonNull
    public static String getAttachPrefetchLocalPath(Context context,
                                                    @NonNull MailMessageContent mailContent,
                                                    @NonNull AttachInformation attachInfo) {
        return getAttachPrefetchLocalPath(context, mailContent.getAccount(), mailContent.getId(), mailContent.getFrom(), attachInfo);
    }

    /**
     * Lets the repository map the info's stored path to a file in the incoming folder; the result
     * may be null.
     */
    @Nullable
    public static File getAttachPrefetchedFile(Context context,
                                               @NonNull AttachFileInfo info) {
        AttachDirectoryRepository repo = AttachDirectoryRepository.from(context);
        return repo.getIncomingAttachDirFullPath(new File(info.getPath()));
    }

    /**
     * Unlike getAttachPrefetchLocalPath, this uses getIncomingAttachDir, which can give null; in
     * that case null is returned instead of a file.
     */
    @Nullable
    public static File getAttachPrefetchedFile(Context context,
                                               String account,
                                               String messageId,
                                               String senderId,
                                               AttachInformation attachInfo) {
        File attachDir = AttachDirectoryRepository.from(context).getIncomingAttachDir(account, senderId, messageId);
        if (attachDir != null) {
            return resolveAttachFile(context, attachDir, attachInfo);
        }
        return null;
    }

    /**
     * True only when a folder was found and the chosen candidate file exists on disk.
     */
    public static boolean isAttachPrefetched(Context context,
                                             String account,
                                             String messageId,
                                             String senderId,
                                             AttachInformation attach) {
        File attachPrefetchedFile = getAttachPrefetchedFile(context, account, messageId, senderId, attach);
        return attachPrefetchedFile != null && attachPrefetchedFile.exists();
    }

    /**
     * Returns a lower-cased extension, not a file name. It is taken from the full name first, else
     * from the URI, else it is an empty string. A missing full-name extension is reported only
     * when a context is given.
     */
    public static String getAttachFileName(Context context, AttachInformation info) {
        String result = FileUtils.getFileExtension(info.getFullName());
        if (result == null) {
            if (context != null) {
                reportNullDisplayName(context, info);
            }
            result = FileUtils.getFileExtension(info.getUri());
            if (result == null) {
                result = "";
            }
        }
        return result.toLowerCase();
    }

    public static boolean isAttachLink(AttachInformation attach) {
        return attach instanceof AttachLink;
    }

    public static boolean isAttachCloud(AttachInformation attach) {
        return attach instanceof AttachCloud;
    }

    public static boolean isAttachCloudStock(AttachInformation attach) {
        return attach instanceof AttachCloudStock;
    }

    /**
     * A name counts as Corel when its MIME type contains "corel"; such files are kept out of
     * previews.
     */
    private static boolean isCorel(String name) {
        String mimeType = MimetypeFactory.getMimeType(name);
        return mimeType != null && mimeType.contains("corel");
    }

    /**
     * An attachment is previewable when its extension maps to an image MIME type that is neither a
     * Corel nor a Photoshop type.
     */
    public static boolean isPreviewable(Context context, AttachInformation attach) {
        final String name = getAttachFileName(context, attach);
        return !isCorel(name) && !isPhotoshop(name) && MimetypeFactory.isImage(name);
    }

    /**
     * This is a substring test on absolute paths. It is true when anotherDir's path contains dir's
     * path anywhere, not only as a prefix, and also when the two paths are equal.
     */
    public static boolean isInDirectory(File dir, File anotherDir) {
        String dirPath = dir.getAbsolutePath();
        String anotherDirPath = anotherDir.getAbsolutePath();
        return anotherDirPath.contains(dirPath);

    }

    private static boolean isPhotoshop(String name) {
        String mimeType = MimetypeFactory.getMimeType(name);
        return mimeType != null && mimeType.contains("photoshop");
    }

    public static boolean isImage(Context context, AttachInformation attach) {
        return MimetypeFactory.isImage(getAttachFileName(context, attach));
    }

    public static boolean isText(Context context, AttachInformation attach) {
        return MimetypeFactory.isText(getAttachFileName(context, attach));
    }

    public static boolean isAvailableForOpen(Context context, AttachInformation attach) {
        return MimetypeFactory.isOther(getAttachFileName(context, attach), context);
    }

    /**
     * Pairs a path with a size. equals and hashCode use only the path, so two infos for the same
     * path with different sizes are equal and collapse into one entry in sets.
     */
    public static class AttachFileInfo {

        private final String mPath;
        private final long mSize;

        public AttachFileInfo(@NonNull String mPath, long mSize) {
            this.mPath = mPath;
            this.mSize = mSize;
        }

        public long getSize() {
            return mSize;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AttachFileInfo that = (AttachFileInfo) o;

            return mPath.equals(that.mPath);

        }

        public String getPath() {
            return mPath;
        }

        @Override
        public int hashCode() {
            return mPath.hashCode();
        }
    }

}
