/*
 * Supplies the Leeloo layouts for the reply header and the mail edit screen.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R

class LeelooNewMailConfiguration : NewMailConfiguration {

    override val replyHeaderLayout: Int
        get() = R.layout.leeloo_reply_header

    override val mailEditLayout: Int
        get() = R.layout.leeloo_mailedit
}
