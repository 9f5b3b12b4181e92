/*
 * Changes NavigatorImpl so that openSystemFilePicker and openFileBrowser finish the picker view
 * with a null first argument and an OpenSystemFilePicker action. openGallery does the same with
 * OpenSystemPhotoPicker when media access is denied.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator

import java.io.Serializable
import ru.pelraro.logic.content.PhotoPickerUtils
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FinishableView

class AndroidQNavigator(fragment: AbstractAccessFragment, finishableView: FinishableView) : NavigatorImpl(fragment, finishableView) {

    override fun openSystemFilePicker() {
        finishableView.finishWithResult(null, OpenSystemFilePicker())
    }

    override fun openGallery(extras: Serializable?) {
        // When media access is not denied, the gallery opens as in the parent class.
        if (PhotoPickerUtils.isMediaAccessDenied(context)) {
            finishableView.finishWithResult(null, OpenSystemPhotoPicker())
        } else {
            super.openGallery(extras)
        }
    }

    override fun openFileBrowser() {
        finishableView.finishWithResult(null, OpenSystemFilePicker())
    }
}
