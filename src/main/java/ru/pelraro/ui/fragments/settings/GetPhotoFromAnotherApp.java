package ru.pelraro.ui.fragments.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import ru.pelraro.ui.RequestCode;

/**
 * Lets another app hand over one picture. The content uri comes back to the fragment's
 * onActivityResult under RequestCode.FILE_FROM_ANOTHER_APP.
 */
public class GetPhotoFromAnotherApp implements GetPhotoAction {

    private static final long serialVersionUID = 6690213148712946114L;

    @Override
    public void getPhoto(Fragment fragment, PhotoActionInterface action) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(Intent.createChooser(intent, null), RequestCode.FILE_FROM_ANOTHER_APP.id());
    }
}
