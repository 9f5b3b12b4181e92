/*
 * Maps each file category detected by MimetypeFactory to a FileType that carries the drawable
 * resource used as that category's icon in the file browser. Every create method builds a new
 * FileType on each call, so detectMimeType returns a fresh object for each lookup rather than a
 * shared one.
 */
package ru.pelraro.filemanager.models;

import ru.velvatra.R;

public class FileBrowserMimetypeFactory extends MimetypeFactory<FileType> {
    @Override
    protected FileType createApkType() {
        return new FileType(R.drawable.ic_browser_apk);
    }

    @Override
    protected FileType createAudioType() {
        return new FileType(R.drawable.ic_browser_music);
    }

    @Override
    protected FileType createBookType() {
        return new FileType(R.drawable.ic_browser_book);
    }

    @Override
    protected FileType createUnknownType() {
        // Returned by detectMimeType when none of the fourteen checks match.
        return new FileType(R.drawable.ic_browser_unknown);
    }

    @Override
    protected FileType createDocType() {
        return new FileType(R.drawable.ic_browser_doc);
    }

    @Override
    protected FileType createXlsType() {
        return new FileType(R.drawable.ic_browser_xls);
    }

    @Override
    protected FileType createHtmlType() {
        return new FileType(R.drawable.ic_browser_html);
    }

    @Override
    protected FileType createImageType() {
        return new FileType(R.drawable.ic_browser_image);
    }

    @Override
    protected FileType createPassbookType() {
        return new FileType(R.drawable.ic_browser_passbook);
    }

    @Override
    protected FileType createPdfType() {
        return new FileType(R.drawable.ic_browser_pdf);
    }

    @Override
    protected FileType createPointType() {
        // The power point category, checked first in detectMimeType, has its own icon, separate
        // from the ppt category below.
        return new FileType(R.drawable.ic_browser_point);
    }

    @Override
    protected FileType createPptType() {
        return new FileType(R.drawable.ic_browser_ppt);
    }

    @Override
    protected FileType createTextType() {
        return new FileType(R.drawable.ic_browser_text);
    }

    @Override
    protected FileType createVideoType() {
        // Video files get the movie icon.
        return new FileType(R.drawable.ic_browser_movie);
    }

    @Override
    protected FileType createZipType() {
        return new FileType(R.drawable.ic_browser_zip);
    }
}
