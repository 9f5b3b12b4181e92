/*
 * Shows the QR login network error popup: it hides the image and takes the title and description
 * from string resources. It overrides neither hideButton nor a button binder, so its button is
 * left as the base dialog sets it.
 */
package ru.pelraro.ui.auth.qr.popup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.auth.qr.LeelooPopupDialog

class QrNetworkErrorPopup: LeelooPopupDialog() {

    override fun bindImage(imageView: ImageView) {
        imageView.visibility = View.GONE
    }

    override fun bindTitle(title: TextView) {
        title.text = getString(R.string.authenticator_error)
    }

    override fun bindDescription(description: TextView) {
        description.text = getString(R.string.authenticator_network_error)
    }

    companion object {
        fun newInstance(): QrNetworkErrorPopup {
            return QrNetworkErrorPopup()
        }
    }
}
