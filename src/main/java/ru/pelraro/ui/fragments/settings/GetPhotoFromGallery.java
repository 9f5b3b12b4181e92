package ru.pelraro.ui.fragments.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;

/**
 * Picks one picture in the app's own media browser. The paths come back to the fragment's
 * onActivityResult under RequestCode.FILE_FROM_GALLERY_BROWSER ("EXT_FILE_SET", "EXT_FILE_SET_SIZE").
 */
public class GetPhotoFromGallery implements GetPhotoAction {

    private static final long serialVersionUID = 2318823360405785961L;

    @Override
    public void getPhoto(Fragment fragment, PhotoActionInterface action) {
        Intent intent = new Intent(fragment.requireContext(), MediaBrowserActivity.class);
        // An avatar is one picture.
        intent.putExtra("EXT_SELECTION_COUNT", 1);
        fragment.startActivityForResult(intent, RequestCode.FILE_FROM_GALLERY_BROWSER.id());
    }
}
