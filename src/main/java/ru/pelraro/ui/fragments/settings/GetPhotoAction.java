package ru.pelraro.ui.fragments.settings;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * One way of getting a new avatar photo (camera, gallery picker). The result comes back to the
 * fragment's onActivityResult; the action interface receives what the source reports directly.
 */
public interface GetPhotoAction extends Serializable {

    void getPhoto(Fragment fragment, PhotoActionInterface action);
}
