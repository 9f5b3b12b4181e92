/*
 * Shows the expired QR login popup by filling the LeelooPopupDialog hooks: no image, no button,
 * and only a title and description taken from string resources.
 */
package ru.pelraro.ui.auth.qr.popup

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.auth.qr.LeelooPopupDialog

class QrExpiredPopup: LeelooPopupDialog() {

    override fun bindImage(imageView: ImageView) {
        imageView.visibility = View.GONE
    }

    override fun bindTitle(title: TextView) {
        title.text = getString(R.string.qr_expired_title)
    }

    override fun bindDescription(description: TextView) {
        description.text = getString(R.string.qr_expired_description)
    }

    override fun hideButton(button: Button) {
        button.visibility = View.GONE
    }

    companion object {
        /**
         * Builds the popup with no arguments, so it carries no state beyond its resources.
         */
        fun newInstance(): QrExpiredPopup {
            return QrExpiredPopup()
        }
    }

}
