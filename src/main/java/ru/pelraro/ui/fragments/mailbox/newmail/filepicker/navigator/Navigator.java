/*
 * Declares the picker's exits: finish with a result Intent, which may be null, or open the camera,
 * system picker, money window, gallery, file browser or cloud picker.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator;

import android.content.Intent;

import androidx.annotation.Nullable;

import java.io.Serializable;

public interface Navigator {
    void finishPickerWithResult(@Nullable Intent fileUris);

    void openCamera();

    void openSystemFilePicker();

    void openMoneySendWindow(String login, String moneyResult);

    void openGallery(Serializable extra);

    void openFileBrowser();

    void openCloudPicker();
}
