/*
 * Applies the same child routing on top of MailAdBannerView. Title goes to the subject, domain to
 * the snippet, and call-to-action to the install view, after the parent assigns the child.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.my.mail.R

class MyTargetBannerView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MailAdBannerView(context, attrs, defStyleAttr) {
    override fun assignChildView(childView: View) {
        super.assignChildView(childView)
        when (childView.id) {
            R.id.nativeads_title -> setSubject(childView)
            R.id.nativeads_domain -> setSnippetView(childView)
            R.id.nativeads_call_to_action -> setInstallView(childView)
        }
    }
}
