/*
 * Gives callers the MailMessageViewer of a GeckoView wrapper.
 */
package ru.pelraro.dynamicfeature.geckoview

import com.bridelio.android.view.web.MailMessageViewer

interface GeckoViewWrapper {
    fun getMailMessageViewer(): MailMessageViewer
}
