/*
 * Shows a non-cancelable progress dialog with the bind text while the VK ID bind runs, and
 * dismisses it on request.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import android.app.Activity
import com.my.mail.R
import ru.pelraro.registration.ui.CustomProgress

class VKIDPromoProgressDialogDelegate {
    private var progressDialog: CustomProgress? = null

    fun hideProgress() {
        progressDialog?.dismiss()
    }

    fun showProgress(context: Activity) {
        // Created once and then reused, so the dialog stays tied to the first Activity passed.
        if (progressDialog == null) {
            progressDialog = CustomProgress(context)
                .apply {
                    this.textView.setText(R.string.progress_bind)
                    this.setCancelable(false)
                }
        }
        progressDialog?.show()
    }
}
