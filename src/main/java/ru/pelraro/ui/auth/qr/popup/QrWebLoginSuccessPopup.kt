/*
 * Shows a success popup after a QR login. newInstance stores the login under account_login,
 * bindDescription formats that login into the description string, and the title and image come
 * from fixed resources.
 */
package ru.pelraro.ui.auth.qr.popup

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.my.mail.R

import ru.pelraro.ui.auth.qr.LeelooPopupDialog

class QrWebLoginSuccessPopup : LeelooPopupDialog() {

    companion object {
        fun newInstance(login: String) = QrWebLoginSuccessPopup().also {
            it.arguments = Bundle().apply {
                putString("account_login", login)
            }
        }
    }

    override fun bindTitle(v: TextView) {
        with(v) {
            text = getString(R.string.qr_success_title)
        }
    }

    override fun bindDescription(v: TextView) {
        with(v) {
            // arguments!! throws if the popup was built without newInstance.
            text = getString(R.string.qr_success_description, arguments!!.getString("account_login"))
        }
    }

    override fun bindImage(v: ImageView) {
        with(v) {
            setImageDrawable(this@QrWebLoginSuccessPopup.resources.getDrawable(R.drawable.qr_login_success, activity?.theme))
        }
    }
}
