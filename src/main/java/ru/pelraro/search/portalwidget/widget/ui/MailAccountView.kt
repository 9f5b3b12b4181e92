package ru.pelraro.search.portalwidget.widget.ui

import androidx.annotation.IdRes
import ru.pelraro.search.portalwidget.R

/**
 * The view ids of one account cell: the single account row, or one of the four cells of an
 * accounts page.
 */
internal enum class MailAccountView(
    @IdRes val containerId: Int,
    @IdRes val avatarId: Int,
    @IdRes val unreadId: Int
) {
    SINGLE_ACCOUNT(R.id.mail_account_container, R.id.mail_account_avatar, R.id.mail_account_unread),
    ACCOUNT_1(R.id.mail_account_container_1, R.id.mail_account_avatar_1, R.id.mail_account_unread_1),
    ACCOUNT_2(R.id.mail_account_container_2, R.id.mail_account_avatar_2, R.id.mail_account_unread_2),
    ACCOUNT_3(R.id.mail_account_container_3, R.id.mail_account_avatar_3, R.id.mail_account_unread_3),
    ACCOUNT_4(R.id.mail_account_container_4, R.id.mail_account_avatar_4, R.id.mail_account_unread_4);

    companion object {
        val PAGE_CELLS = listOf(ACCOUNT_1, ACCOUNT_2, ACCOUNT_3, ACCOUNT_4)
    }
}
