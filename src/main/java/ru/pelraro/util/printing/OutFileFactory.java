/*
 * Chooses and opens a write-only PDF file in the download directory, named after the app and a
 * message subject. openFileDescriptor strips characters not allowed in file names from the subject
 * and uses the name "Letter" when nothing is left. It then numbers the name until it does not
 * collide with an existing file, and creates that file. If opening the subject-named file fails,
 * it deletes it and retries with the default name. The chosen file's directory is stored for
 * getOutputPath, which therefore returns null until openFileDescriptor has run.
 */
package ru.pelraro.util.printing;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.my.mail.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import ru.pelraro.logic.content.SimpleAttachmentHelper;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;

public class OutFileFactory {

    private static final Log log = Log.getLog("OutFileFactory");

    private final String subject;
    private final Context context;
    private String outputPath;

    public OutFileFactory(String subject, Context context) {
        this.subject = subject;
        this.context = context;
    }

    /**
     * Removes runs of / ? : | * < > characters, so "Re: a/b?" becomes "Re ab". Null or empty input
     * is returned unchanged.
     */
    private String sanitizeFileName(String inName) {
        if (!TextUtils.isEmpty(inName)) {
            inName = inName.replaceAll("[\\/?:|*<>]+", "");
        }
        return inName;
    }

    private File buildDefaultFile() {
        String fileName = getUniqueFileName(getDefaultFileName());
        return createFile(fileName);
    }

    /**
     * An existing file is reused rather than replaced. A failed createNewFile is only logged, and
     * the File is returned anyway, so the later open is where the failure surfaces.
     */
    private File createFile(String fileName) {
        File file = new File(DirectoryRepository.from(context).getDownloadDirectory(), fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                log.e("can not create new pdf file", e);
            }
        }
        return file;
    }

    private String getDefaultFileName() {
        return buildFileName("Letter");
    }

    /**
     * Sanitizes its argument again, so the result is always "<app name> - <cleaned text>.pdf", for
     * example "<app name> - Report.pdf".
     */
    private String buildFileName(String sanitizedSubject) {
        return new StringBuilder(context.getString(R.string.app_name))
                .append(" - ")
                .append(sanitizeFileName(sanitizedSubject))
                .append(".pdf")
                .toString();
    }

    /**
     * Tries the plain name first, then SimpleAttachmentHelper's numbered variants from 1 upward
     * until one does not exist. Only the name is returned, and the file is created separately, so
     * the existence check and the creation are two distinct steps.
     */
    private String getUniqueFileName(String baseName) {
        File messagesDir = DirectoryRepository.from(context).getDownloadDirectory();
        String fullPathToDefaultFile = new StringBuilder(messagesDir.getAbsolutePath()).append(File.separator).append(baseName).toString();

        File result = new File(fullPathToDefaultFile);
        for (int i = 1; result.exists(); i++) {
            result = new File(messagesDir, SimpleAttachmentHelper.getNumberedFileName(baseName, i));
        }

        return result.getName();
    }

    public ParcelFileDescriptor openFileDescriptor() {
        String sanitizeSubj = sanitizeFileName(subject);
        File outFile;
        // A subject made only of forbidden characters, such as "???", sanitizes to empty and takes
        // the default name.
        if (!TextUtils.isEmpty(sanitizeSubj)) {
            String fileName = getUniqueFileName(buildFileName(sanitizeSubj));
            outFile = createFile(fileName);
        } else {
            String fileName = getUniqueFileName(getDefaultFileName());
            outFile = createFile(fileName);
        }

        ParcelFileDescriptor result = null;
        try {
            result = ParcelFileDescriptor.open(outFile, ParcelFileDescriptor.MODE_WRITE_ONLY);
        } catch (FileNotFoundException e) {
            log.d("error creating file descriptor by subj", e);
            // If the subject-named file cannot be deleted, the retry opens that same file rather
            // than a default-named one.
            boolean delete = outFile.delete();
            if (delete) {
                outFile = buildDefaultFile();
            } else {
                log.d("error delete file", e);
            }
            try {
                result = ParcelFileDescriptor.open(outFile, ParcelFileDescriptor.MODE_WRITE_ONLY);
            } catch (FileNotFoundException e1) {
                // After a second failure result stays null and is returned that way, so callers
                // must check for null.
                log.d("error creating file descriptor by default name", e1);
            }
        }

        // The directory is stored, not the file path. It is set even when the returned descriptor
        // is null.
        File parentFile = outFile.getParentFile();
        this.outputPath = parentFile.getAbsolutePath();

        return result;
    }

    public String getOutputPath() {
        return outputPath;
    }

}
