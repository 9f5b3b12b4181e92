/*
 * Contract for cloud info in the mail section. updateCloudInfo starts an update for a mailbox
 * context, refreshChannel emits a refresh signal, and resultChannel carries either the loaded info
 * or Fail.
 */
package ru.pelraro.ui.cloud.interactor

import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.march.channel.DataChannel

interface CloudSectionInteractor {
    val refreshChannel: DataChannel<Unit>
    val resultChannel: DataChannel<Result>

    fun updateCloudInfo(mailboxContext: MailboxContext)

    sealed class Result {
        data class Success(val data: UserMailCloudInfo) : Result()
        object Fail : Result()
    }
}
