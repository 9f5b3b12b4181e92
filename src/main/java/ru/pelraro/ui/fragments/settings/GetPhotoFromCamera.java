/*
 * Starts a camera app to take a photo into a new file in the app's external Pictures folder.
 * getPhoto first resolves a handler for the capture intent. If one exists, it creates a
 * timestamped file, reports the file's absolute path to the PhotoActionInterface, and passes a
 * provider URI for the file as the output target. It then starts the activity with the TAKE_PHOTO
 * request code. If no handler resolves or the file cannot be created, nothing is launched and the
 * callback is not called.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class GetPhotoFromCamera implements GetPhotoAction {

    private static final Log log = Log.getLog("GetPhotoFromCamera");
    private static final long serialVersionUID = 4432123963809463734L;

    private final boolean useFrontCamera;

    public GetPhotoFromCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }

    private File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The timestamp has one-second resolution, giving names of the form
        // photoYYYYMMDD_HHMMSS.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "photo" + timeStamp + ".jpg";
        File newFile = new File(dir, imageFileName);
        try {
            // createNewFile returns false when the file already exists, such as for two captures
            // within the same second; the existing file is still returned and reused.
            if (!newFile.createNewFile()) {
                log.w("Creating new file result is false: " + newFile.getAbsolutePath());
            }
        } catch (IOException e) {
            // Creation failure is logged and no File is returned, so nothing is handed to the camera.
            log.e("Failed to create new file " + newFile.getAbsolutePath());
            return null;
        }
        return newFile;
    }

    private void launchCamera(Fragment fragment, PhotoActionInterface action) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (useFrontCamera) {
            // Hint extra asking for the front camera; a camera app may ignore it.
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        // Asks the package manager which activity would handle the intent; onErrorReturn(null)
        // turns a lookup failure into the same null as no handler, so a file is created only when
        // a camera app exists.
        ComponentName componentName = PackageManagerUtil.from(fragment.requireActivity()).resolveComponent(takePictureIntent)
                .onErrorReturn(null)
                .perform();
        if (componentName != null) {
            File photoFile = createImageFile(fragment.requireActivity());
            if (photoFile == null) {
                return;
            }
            // The caller gets the path before launch because, with EXTRA_OUTPUT, the image is
            // written to that file rather than returned in the result.
            action.onPhotoFileCreated(photoFile.getAbsolutePath());
            // The file is shared through the app's content provider URI so the camera app can
            // write to it.
            Uri photoURI = MailFileProvider.getUri(fragment.getContext(), photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            fragment.startActivityForResult(takePictureIntent, RequestCode.TAKE_PHOTO.id());
        }
    }

    @Override
    public void getPhoto(Fragment fragment, PhotoActionInterface action) {
        launchCamera(fragment, action);
    }
}
