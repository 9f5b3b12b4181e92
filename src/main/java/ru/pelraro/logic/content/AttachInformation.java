/*
 * Describes an attachment: sizes, type, name, upload type, scan status and URI. It is Serializable
 * and also declares a trimForSerialization hook.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;

import ru.pelraro.ui.fragments.adapter.AttachableEntity;

public interface AttachInformation extends Serializable, AttachableEntity {

    long getContentLength();

    String getContentType();

    long getFileSizeInBytes();

    String getFullName();

    UploadType getUploadType();

    ScanStatus getScanStatus();

    String getUri();

    boolean hasThumbnail();

    boolean isEmpty();

    boolean isUnsafe();

    boolean isUnstableData();

    void trimForSerialization();

    /**
     * Five scan states, including NOT_YET for an attachment without a scan result.
     */
    static enum ScanStatus {
        HEALTHY,
        INFECTED,
        NOT_YET,
        ERROR,
        TOO_BIG
    }

}
