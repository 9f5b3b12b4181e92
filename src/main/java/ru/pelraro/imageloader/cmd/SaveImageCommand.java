/*
 * Writes a Bitmap as a PNG to a destination URI and returns a CommandStatus carrying the resulting
 * Uri. On API 29 or later with the Downloads collection URI, onExecute inserts a pending
 * MediaStore entry, writes to it, and then clears the pending flag. With any other content URI on
 * those versions it writes straight into that URI. In every other case it treats the URI's path as
 * a directory and writes a newly named file there. The command runs on the FILE_IO single
 * executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.Objects;

import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.FileUtilsExtKt;
import ru.pelraro.utils.IOUtils;
import ru.pelraro.utils.UriUtils;

public class SaveImageCommand extends Command<SaveImageCommand.Params, CommandStatus<Uri>> {

    private static final Log LOG = Log.getLog("SaveImageCommand");
    private final ContentResolver resolver;

    public SaveImageCommand(ContentResolver resolver, Params params) {
        super(params);
        this.resolver = resolver;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("FILE_IO");
    }

    /**
     * The title fills both the title and display name, and the MIME type is fixed to PNG.
     * IS_PENDING=1 keeps the entry pending until markNotPending sets it to 0. SIZE is the bitmap's
     * in-memory allocation size, not the length of the compressed PNG.
     */
    private ContentValues buildContentValues() {
        Params params = getParams();
        ContentValues values = new ContentValues();
        values.put(MediaStore.DownloadColumns.TITLE, Params.getTitle(params));
        values.put(MediaStore.DownloadColumns.DISPLAY_NAME, Params.getTitle(params));
        values.put(MediaStore.DownloadColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.DownloadColumns.IS_PENDING, 1);
        values.put(MediaStore.DownloadColumns.SIZE, Params.getBitmap(params).getAllocationByteCount());
        return values;
    }

    /**
     * Insert, write and un-pend happen in that order. An insert failure reports the requested URI,
     * while a later failure reports the inserted URI, whose row stays in place.
     */
    private CommandStatus saveViaDownloads() {
        Uri insertUri = insertDownload();
        if (insertUri == null) {
            return new CommandStatus.ERROR<>(Params.getUri(getParams()));
        }

        boolean success = writeToUri(insertUri);
        if (!success) {
            return new CommandStatus.ERROR<>(insertUri);
        }
        if (!markNotPending(insertUri)) {
            return new CommandStatus.ERROR<>(insertUri);
        }
        return new CommandStatus.OK<>(insertUri);
    }

    /**
     * Without an extension, the two-placeholder pattern ignores the third argument that uniqueFile
     * passes. With one, the extension as returned by FileUtils.getFileExtension is appended
     * directly after "(n)".
     */
    private String pickNameFormat(String ext) {
        return TextUtils.isEmpty(ext) ? "%s(%d)" : "%s(%d)%s";
    }

    // Appends "(n)" to the file name until no file with that name exists
    private File uniqueFile(String path, String fileName) {
        File file = new File(path, fileName);

        if (file.exists()) {
            String name = FileUtils.getFileNameWithoutExtension(file.getName());

            File dir = file.getParentFile();
            String fileExt = FileUtils.getFileExtension(fileName);
            String nameFormat = pickNameFormat(fileExt);
            // Numbering starts at 1 and rises until a free name turns up. Example: if the file
            // name and name(1) both exist, the loop builds name(1), sees that it exists, then
            // builds name(2) and stops.
            int num = 1;

            while (file.exists()) {
                file = new File(dir, String.format(nameFormat, name, num++, fileExt));
            }

        }
        return file;
    }

    /**
     * Both result branches carry the caller-supplied URI itself.
     */
    private CommandStatus saveViaUri() {
        Params params = getParams();

        boolean success = writeToUri(Params.getUri(params));
        if (!success) {
            return new CommandStatus.ERROR<>(Params.getUri(params));
        }
        return new CommandStatus.OK<>(Params.getUri(params));
    }

    private boolean markNotPending(Uri insertUri) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.DownloadColumns.IS_PENDING, 0);
        // Succeeds only when the resolver reports at least one updated row.
        return resolver.update(insertUri, values, null, null) > 0;
    }

    private Uri insertDownload() {
        ContentValues values = buildContentValues();
        Uri volume = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        return resolver.insert(volume, values);
    }

    /**
     * The URI's path is used as the target directory and the title as the file name. Only
     * FileNotFoundException is caught here, so OK follows once the stream opens.
     */
    private CommandStatus saveToFilePath() {
        Params params = getParams();
        FileOutputStream out = null;
        try {
            File file = uniqueFile(Params.getUri(params).getPath(), Params.getTitle(params));
            out = new FileOutputStream(file);
            Params.getBitmap(params).compress(Bitmap.CompressFormat.PNG, 100, out);
            // The returned Uri is built from the file actually written, which may carry a "(n)"
            // suffix added by uniqueFile.
            return new CommandStatus.OK<>(FileUtilsExtKt.toUri(file));
        } catch (FileNotFoundException e) {
            LOG.e("Exception when was saving file to path", e);
            return new CommandStatus.ERROR<>();
        } finally {
            if (out != null) {
                IOUtils.closeQuietly(out);
            }
        }

    }

    /**
     * Returns false only when FileNotFoundException is thrown while opening or writing. The stream
     * is closed in finally on both outcomes.
     */
    private boolean writeToUri(Uri insertUri) {
        OutputStream os = null;
        try {
            os = resolver.openOutputStream(insertUri);
            Params.getBitmap(getParams()).compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (FileNotFoundException e) {
            LOG.e("Error when tried to write image to Uri", e);
            return false;
        } finally {
            IOUtils.closeQuietly(os);
        }
        return true;
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector selector) {
        Uri uri = Params.getUri(getParams());
        // MediaStore.Downloads and IS_PENDING exist only from API 29. Older devices, and URIs that
        // are not content URIs, go to the file-path branch.
        if (SdkUtils.isAtLeastApi29() && UriUtils.isContentUri(uri)) {
            if (MediaStore.Downloads.EXTERNAL_CONTENT_URI.equals(uri)) {
                return saveViaDownloads();
            } else {
                return saveViaUri();
            }
        } else {
            return saveToFilePath();
        }
    }

    private static class Filter implements FilenameFilter {

        private String prefix;

        @Override
        public boolean accept(File dir, String name) {
            return name.startsWith(prefix);
        }
    }

    /**
     * Equality and hash cover bitmap, uri and title; the bitmap takes part through its own equals
     * and hashCode.
     */
    public static class Params {

        private final Bitmap bitmap;
        private final Uri uri;
        private final String title;

        public Params(Bitmap bitmap, Uri uri, String title) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.title = title;
        }

        static Uri getUri(Params params) {
            return params.uri;
        }

        static Bitmap getBitmap(Params params) {
            return params.bitmap;
        }

        static String getTitle(Params params) {
            return params.title;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Params params = (Params) o;
            if (!Objects.equals(bitmap, params.bitmap)) {
                return false;
            }
            if (!Objects.equals(title, params.title)) {
                return false;
            }
            return Objects.equals(uri, params.uri);
        }

        @Override
        public int hashCode() {
            int result = bitmap != null ? bitmap.hashCode() : 0;
            result = 31 * result + (uri != null ? uri.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            return result;
        }
    }
}
