/*
 * Photo action that opens the photo picker from the given fragment, so the picked file returns to
 * that fragment's onActivityResult under the FILE_FROM_ANOTHER_APP request code.
 */
package ru.pelraro.ui.fragments.settings

import androidx.fragment.app.Fragment
import ru.pelraro.logic.content.PhotoPickerUtils
import ru.pelraro.ui.RequestCode

class GetPhotoFromPhotoPicker : GetPhotoAction {

    override fun getPhoto(fragment: Fragment, face: PhotoActionInterface?) {
        fragment.startActivityForResult(
                PhotoPickerUtils.createPickerIntent(fragment.requireContext(), true, true),
                RequestCode.FILE_FROM_ANOTHER_APP.id())
    }
}
