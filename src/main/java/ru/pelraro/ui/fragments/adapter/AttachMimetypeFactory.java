/*
 * Resolves an attachment's file name to a FileType made of three drawable resources: the small
 * attach icon, the preview background and the background of the preview's info strip. Detection
 * itself is the inherited detectMimeType, and each override below gives the value for one
 * category, so every category shows the same three kinds of image.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.logic.content.FileType;

/**
 * Maps each MimetypeFactory category of an attachment (given by its extension) to the FileType
 * the attachment views draw: attach icon, preview background and preview info background.
 */
public class AttachMimetypeFactory extends MimetypeFactory<FileType> {

    /**
     * Returns the detection result typed as the base MimeType, for callers that only need the
     * category; getFileType below gives the same result cast to FileType.
     */
    public MimeType create(String fileName, Context context) {
        return detectMimeType(fileName, context);
    }

    /**
     * The cast throws ClassCastException if detection returns a MimeType that is not a FileType; a
     * null result passes through as null.
     */
    public FileType getFileType(String fileName, Context context) {
        return (FileType) detectMimeType(fileName, context);
    }

    @Override
    protected FileType createApkType() {
        // The arguments are, in order, the attach icon, the preview background and the preview
        // info background; every hook keeps this order, so swapping two would draw an icon as a
        // background.
        return new FileType(R.drawable.ic_attach_apk, R.drawable.preview_apk, R.drawable.preview_info_apk);
    }

    @Override
    protected FileType createAudioType() {
        return new FileType(R.drawable.ic_attach_music, R.drawable.preview_music, R.drawable.preview_info_music);
    }

    @Override
    protected FileType createBookType() {
        return new FileType(R.drawable.ic_attach_book, R.drawable.preview_book, R.drawable.preview_info_book);
    }

    /**
     * No icon: the views show the extension as text instead.
     */
    @Override
    protected FileType createUnknownType() {
        return new FileType(0, R.drawable.preview_default, R.drawable.preview_info_default);
    }

    @Override
    protected FileType createDocType() {
        return new FileType(R.drawable.ic_attach_doc, R.drawable.preview_doc, R.drawable.preview_info_doc);
    }

    @Override
    protected FileType createXlsType() {
        return new FileType(R.drawable.ic_attach_xls, R.drawable.preview_xls, R.drawable.preview_info_xls);
    }

    @Override
    protected FileType createHtmlType() {
        return new FileType(R.drawable.ic_attach_html, R.drawable.preview_html, R.drawable.preview_info_html);
    }

    @Override
    protected FileType createImageType() {
        return new FileType(R.drawable.ic_attach_image, R.drawable.preview_image, R.drawable.preview_info_image);
    }

    @Override
    protected FileType createPassbookType() {
        return new FileType(R.drawable.ic_attach_passbook, R.drawable.preview_passbook, R.drawable.preview_info_passbook);
    }

    @Override
    protected FileType createPdfType() {
        return new FileType(R.drawable.ic_attach_pdf, R.drawable.preview_pdf, R.drawable.preview_info_pdf);
    }

    @Override
    protected FileType createPointType() {
        // Point and ppt are separate categories: point uses the power_point preview drawables,
        // while ppt uses the ppt ones.
        return new FileType(R.drawable.ic_attach_point, R.drawable.preview_power_point, R.drawable.preview_info_power_point);
    }

    @Override
    protected FileType createPptType() {
        return new FileType(R.drawable.ic_attach_ppt, R.drawable.preview_ppt, R.drawable.preview_info_ppt);
    }

    @Override
    protected FileType createTextType() {
        return new FileType(R.drawable.ic_attach_text, R.drawable.preview_text, R.drawable.preview_info_text);
    }

    @Override
    protected FileType createVideoType() {
        return new FileType(R.drawable.ic_attach_movie, R.drawable.preview_movie, R.drawable.preview_info_movie);
    }

    @Override
    protected FileType createZipType() {
        return new FileType(R.drawable.ic_attach_zip, R.drawable.preview_zip, R.drawable.preview_info_zip);
    }
}
