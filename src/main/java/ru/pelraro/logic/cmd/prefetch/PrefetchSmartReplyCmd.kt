/*
 * Finds stored messages that lack smart replies, requests a reply for each, and defers a
 * background retry if any request fails. The constructor queues a database lookup. Every finished
 * command then passes through onExecuteCommand, which routes results by command type. idToCounter
 * and successCount persist across those callbacks and are compared once the queue drains.
 */
package ru.pelraro.logic.cmd.prefetch

import android.content.Context
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.GetAllMessagesWithoutSmartReplyCommand
import ru.pelraro.data.cmd.database.UpdateNewMailPushCounterAndTimeCommand
import ru.pelraro.data.cmd.server.SmartReplyRequestCmd
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.push.NotificationHandler
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

class PrefetchSmartReplyCmd(
    context: Context,
    mailboxContext: MailboxContext,
    timer: TimeUtils.Time
) : OrdinaryPrefetch(context, mailboxContext) {

    /**
     * Maps message id to counter from the lookup. It stays null when the lookup fails or returns
     * nothing, so finishPrefetch then skips both the worker and the notification refresh.
     */
    private var idToCounter: Map<String, Int>? = null
    /**
     * Read once, so the lookup cutoff and the time written by the counter update share the same
     * instant.
     */
    private val startTime: Long = timer.currentTimeMillis
    private var successCount: Int = 0

    init {
        val settings = ConfigurationRepository.from(context).configuration.notificationSmartRepliesSettings
        // Cutoff passed to the lookup: with startTime 1,000,000 ms and a 30 s delay, to is 970,000
        // ms.
        val to = startTime - settings.requestDelaySeconds * 1000
        val requestAmountLimit = settings.requestAmountLimit
        addCommand(
            GetAllMessagesWithoutSmartReplyCommand(
                context,
                GetAllMessagesWithoutSmartReplyCommand.Params(to, requestAmountLimit, mailboxContext.profile.login)
            )
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        // super runs the command first, and only its returned result is inspected here.
        val result = super.onExecuteCommand(command, selector)
        when {
            // Request commands are only queued from this branch, so the lookup always finishes
            // before any SmartReplyRequestCmd reports.
            command is GetAllMessagesWithoutSmartReplyCommand && (result as AsyncDbHandler.CommonResponse<*, *>).isSuccess ->
                onAllMsgIdsLoaded(result)
            command is SmartReplyRequestCmd -> onSmartReplyResult(command, result as Result<List<SmartReply>, Unit>)
        }
        // Checked after every command, so finishPrefetch runs once, after the last queued request
        // has reported.
        if (!hasMoreCommands()) {
            finishPrefetch()
        }
        return result
    }

    private fun finishPrefetch() {
        idToCounter?.let { map ->
            if (map.count() > successCount) schedulePushWorker() else NotificationHandler.from(context).refreshNotification()
        }
        setResult(CommandStatus.OK<Any?>())
    }

    @Suppress("UNCHECKED_CAST")
    private fun onAllMsgIdsLoaded(result: AsyncDbHandler.CommonResponse<*, *>) {
        val dataList: List<PushWithSmartReplyData> = result.obj as List<PushWithSmartReplyData>
        if (dataList.isNotEmpty()) {
            val map = dataList.asSequence()
                .map { it.msgId to it.counter }
                .toMap()
            scheduleSmartReplyRequests(map.keys)
            val analytics = MailAppDependencies.analytics(context)
            map.values.forEach {
                analytics.sendPrefetchSmartReplyAnalyticsRequest(counterBucket(it.toInt()))
            }
            idToCounter = map
        } else {
            setResult(CommandStatus.OK<Any?>())
        }
    }

    private fun scheduleSmartReplyRequests(msgIdsWithoutSmartReplies: Iterable<String>) {
        // Queued ahead of the requests, so the counter update runs before any reply request.
        val updateParams = UpdateNewMailPushCounterAndTimeCommand.Params(login, msgIdsWithoutSmartReplies, startTime)
        addCommand(UpdateNewMailPushCounterAndTimeCommand(context, updateParams))
        val newMails = msgIdsWithoutSmartReplies.map { SmartReplyRequestCmd(context, mailboxContext, it) }
        newMails.forEach { addCommand(it) }
    }

    private fun onSmartReplyResult(cmd: SmartReplyRequestCmd, result: Result<List<SmartReply>, Unit>) {
        if (result.isSuccess) successCount++
        idToCounter?.let {
            val analytics = MailAppDependencies.analytics(context)
            // getValue cannot miss here, because every request was built from a key of this map.
            analytics.sendPrefetchSmartReplyAnalyticsResult(counterBucket(it.getValue(cmd.msgId).toInt()), statusClassName(result))
        }
    }

    /**
     * Examples: -2 gives "0", 7 gives "7", 50 gives "50" and 51 gives "Over50".
     */
    private fun counterBucket(parameter: Int) = when {
        parameter <= 0 -> "0"
        parameter > 50 -> "Over50"
        else -> parameter.toString()
    }

    /**
     * The name of the Result subtype becomes the status label in analytics.
     */
    private fun statusClassName(status: Result<*, *>): String = status.javaClass.simpleName

    private fun schedulePushWorker() {
        val delay = ConfigurationRepository.from(context).configuration.notificationSmartRepliesSettings.requestDelaySeconds
        // The worker runs after the same configured delay, only with network, and carries the
        // login as its account.
        val request = WorkRequest.Builder(PushSmartRepliesPrefetchWorker::class.java, "PushSmartRepliesPrefetchWorkerUniqueName")
            .initialDelay(delay.toLong(), TimeUnit.SECONDS)
            .constraints(WorkRequest.Constraints.NETWORK)
            .data(PushSmartRepliesPrefetchWorker.Params().apply { this.account = login }.toData())
            .build()

        Locator.locate(context, WorkScheduler::class.java).schedule(request)
    }

    data class PushWithSmartReplyData(
        val msgId: String,
        val counter: Int
    )
}
