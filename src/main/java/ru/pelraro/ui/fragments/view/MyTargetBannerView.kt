/*
 * Routes native-ad children into the banner's mail-style slots after the base assignment. The
 * title becomes the subject, the domain fills the snippet, and the call-to-action becomes the
 * install view.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.my.mail.R

class MyTargetBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MailsBannerView(context, attrs, defStyleAttr) {
    override fun assignChildView(childView: View) {
        super.assignChildView(childView)
        when (childView.id) {
            R.id.nativeads_title -> setSubject(childView)
            R.id.nativeads_domain -> setSnippetView(childView)
            R.id.nativeads_call_to_action -> setInstallView(childView)
        }
    }
}
