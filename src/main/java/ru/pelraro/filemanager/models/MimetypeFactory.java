/*
 * Classifies a file extension into one of fifteen categories, fourteen checks plus unknown, and
 * builds a category object through abstract create methods that subclasses implement. Most checks
 * compare the argument with extension arrays from resources. The video, audio, image and text
 * checks instead look up the system MIME type for the extension. detectMimeType tries the checks
 * in a fixed order and the first match wins, and isOther is true exactly when none of those same
 * checks match. The static checks can be called without a factory instance.
 */
package ru.pelraro.filemanager.models;

import android.content.Context;
import android.webkit.MimeTypeMap;

import ru.velvatra.R;

/**
 * T bounds the category type, but the create methods are declared to return MimeType, so
 * subclasses narrow it through covariant returns.
 */
public abstract class MimetypeFactory<T extends MimetypeFactory.MimeType> {
    /**
     * Return whether the file is a ppt file.
     */
    public static boolean isPpt(String filePath, Context context) {
        // The extension array is read from resources on every call; the same holds for the other
        // resource-based checks.
        return matchesExtension(filePath, context.getResources().getStringArray(R.array.preview_ext_ppt));
    }

    /**
     * Return whether the file is a passbook file.
     */
    public static boolean isPassbook(String filePath, Context context) {
        return matchesExtension(filePath, context.getResources().getStringArray(R.array.preview_ext_passbook));
    }

    /**
     * Return whether the file is a pdf file.
     */
    public static boolean isPdf(String filePath, Context context) {
        return matchesExtension(filePath, context.getResources().getStringArray(R.array.preview_ext_pdf));
    }

    /**
     * Return whether the file is a powerpoint file.
     */
    public static boolean isPowerPoint(String filePath, Context context) {
        return matchesExtension(filePath, context.getResources().getStringArray(R.array.preview_ext_power_point));
    }

    /**
     * Return whether the file is a text file.
     */
    public static boolean isText(String filePath) {
        String mimeType = getMimeType(filePath);
        // A null MIME type means the system map does not know the extension, so the check is
        // false.
        return mimeType != null && mimeType.startsWith("text");
    }

    /**
     * Return whether the file is a video file.
     */
    public static boolean isVideo(String fileName) {
        String mimeType = getMimeType(fileName);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Return whether the file is a zip file.
     */
    public static boolean isZip(String filePath, Context context) {
        return matchesExtension(filePath, context.getResources().getStringArray(R.array.preview_ext_zip));
    }

    /**
     * Compares the whole argument, not its ending, with each entry while ignoring case, so the
     * caller passes just the extension. For example, "PDF" matches an entry "pdf", but
     * "report.pdf" does not. An empty array gives false.
     */
    public static boolean matchesExtension(String filePath, String[] array) {
        for (String s : array) {
            if (s.equalsIgnoreCase(filePath)) {
                return true;
            }
        }
        return false;
    }

    public static String getMimeType(String filePath) {
        String extension = "";
        // Only a leading dot is removed, so ".mp4" is looked up as "mp4"; input without a leading
        // dot is looked up with an empty extension.
        if (filePath.startsWith(".")) {
            extension = filePath.substring(1);
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Return whether the file is an apk file.
     */
    public static boolean isApk(String filePath, Context context) {
        return matchesExtension(filePath, context.getResources().getStringArray(R.array.preview_ext_apk));
    }

    /**
     * Return whether file is audio.
     */
    public static boolean isAudio(String fileName) {
        String mimeType = getMimeType(fileName);
        return mimeType != null && mimeType.startsWith("audio");
    }

    /**
     * Return whether the file is an ebook file.
     */
    public static boolean isBook(String filePath, Context context) {
        return matchesExtension(filePath, context.getResources().getStringArray(R.array.preview_ext_book));
    }

    /**
     * Return whether the file matches none of the known types.
     */
    public static boolean isOther(String fileName, Context context) {
        // Runs the same fourteen checks as detectMimeType, so a new category must be added to both
        // methods to keep them in agreement.
        return !isPowerPoint(fileName, context) && !isPassbook(fileName, context)
                && !isBook(fileName, context) && !isDoc(fileName, context) && !isXls(fileName, context)
                && !isPpt(fileName, context) && !isPdf(fileName, context) && !isApk(fileName, context)
                && !isZip(fileName, context) && !isVideo(fileName)
                && !isAudio(fileName) && !isImage(fileName) && !isHtml(fileName, context) && !isText(fileName);

    }

    /**
     * Return whether the file is a doc file.
     */
    public static boolean isDoc(String fileName, Context context) {
        return matchesExtension(fileName, context.getResources().getStringArray(R.array.preview_ext_doc));
    }

    /**
     * Return whether the file is a xls file.
     */
    public static boolean isXls(String fileName, Context context) {
        return matchesExtension(fileName, context.getResources().getStringArray(R.array.preview_ext_xls));
    }

    public static boolean isHtml(String fileName, Context context) {
        return matchesExtension(fileName, context.getResources().getStringArray(R.array.preview_ext_html));
    }

    public static boolean isImage(String fileName) {
        String mimeType = getMimeType(fileName);
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * Returns the object built by the matching create method; the context is needed only for the
     * resource-array checks.
     */
    public MimeType detectMimeType(String fileName, Context context) {
        // Order settles overlaps. An extension listed in several arrays, or in an array and also
        // known to the system map, gets the earlier category: power point before ppt, zip before
        // video, html before text, whose check accepts any MIME type starting with "text".
        if (isPowerPoint(fileName, context)) {
            return createPointType();
        } else if (isPassbook(fileName, context)) {
            return createPassbookType();
        } else if (isBook(fileName, context)) {
            return createBookType();
        } else if (isDoc(fileName, context)) {
            return createDocType();
        } else if (isXls(fileName, context)) {
            return createXlsType();
        } else if (isPpt(fileName, context)) {
            return createPptType();
        } else if (isPdf(fileName, context)) {
            return createPdfType();
        } else if (isApk(fileName, context)) {
            return createApkType();
        } else if (isZip(fileName, context)) {
            return createZipType();
        } else if (isVideo(fileName)) {
            return createVideoType();
        } else if (isAudio(fileName)) {
            return createAudioType();
        } else if (isImage(fileName)) {
            return createImageType();
        } else if (isHtml(fileName, context)) {
            return createHtmlType();
        } else if (isText(fileName)) {
            return createTextType();
        } else {
            return createUnknownType();
        }

    }

    /**
     * Each category has one factory method, and detectMimeType calls exactly one of them per
     * lookup.
     */
    protected abstract MimeType createApkType();

    protected abstract MimeType createAudioType();

    protected abstract MimeType createBookType();

    protected abstract MimeType createUnknownType();

    protected abstract MimeType createDocType();

    protected abstract MimeType createXlsType();

    protected abstract MimeType createHtmlType();

    protected abstract MimeType createImageType();

    protected abstract MimeType createPassbookType();

    protected abstract MimeType createPdfType();

    protected abstract MimeType createPointType();

    protected abstract MimeType createPptType();

    protected abstract MimeType createTextType();

    protected abstract MimeType createVideoType();

    protected abstract MimeType createZipType();

    /**
     * Marker interface with no methods; category objects only need to be of this type.
     */
    public interface MimeType {

    }

}
