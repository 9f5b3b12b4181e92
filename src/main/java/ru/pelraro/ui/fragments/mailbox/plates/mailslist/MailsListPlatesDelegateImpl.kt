/*
 * Chooses which extra plate, if any, appears under a message in the mail list by asking an ordered
 * list of plates and taking the first whose isVisibleFor returns true. create builds that list
 * from whichever optional handlers and factories are non-null. createForThread builds a single
 * smart-reply plate for one thread. getPlateInfo then either shows the container and lets the
 * chosen plate fill it, or clears and hides the container. resetPlates passes each child view to
 * the plate named by its tag before emptying the container.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.gotoaction.GoToActionMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesWithMapMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.smartReply.SmartReplyListPlate
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver
import ru.pelraro.util.log.Log

internal class MailsListPlatesDelegateImpl private constructor(private val plates: List<MailsListPlate>) :
    MailsListPlatesDelegate {

    companion object {
        private val log = Log.getLog("MailsListPlatesDelegateImpl")

        @JvmStatic
        fun create(
            context: Context,
            presenterFactory: PresenterFactory,
            paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
            goToActionInMailsListHandler: GoToActionInMailsListHandler?,
            goToActionAnalytic: GoToActionAnalyticTracker?
        ): MailsListPlatesDelegate {
            return MailsListPlatesDelegateImpl(
                buildList {
                    // The go-to-action plate is added first, so it wins over any other plate that
                    // is also visible for the same message.
                    if (goToActionInMailsListHandler != null) {
                        add(
                            GoToActionMailsListPlate(
                                context,
                                goToActionInMailsListHandler, goToActionAnalytic
                            )
                        )
                    }
                    // Without a payment factory none of these four plates is added, the attaches
                    // preview included. When it is present, a message matching both fines plates
                    // gets the map variant, since it comes earlier.
                    if (paymentPlatesPresenterFactory != null) {
                        add(PaymentsMailsListPlate(context, paymentPlatesPresenterFactory))
                        add(FinesWithMapMailsListPlate(context, paymentPlatesPresenterFactory))
                        add(FinesMailsListPlate(context, paymentPlatesPresenterFactory))
                        add(AttachesPreviewListPlate(context, presenterFactory))
                    }
                }
            )
        }

        @JvmStatic
        fun createForThread(
            context: Context,
            threadModel: ThreadModel,
            delegate: SmartReplyActionDelegate<*>,
            fastReplyResolver: FastReplyResolver,
            presenterFactory: PresenterFactory
        ): MailsListPlatesDelegate {
            // Both flags are read once here, so the plate gets the values as they stood at
            // creation.
            val isReplyEnabled = fastReplyResolver.isReplyEnabled()
            val hasSmartReply = threadModel.hasSmartReply
            // lastMessageId!! throws a NullPointerException when the thread has no last message
            // id.
            return MailsListPlatesDelegateImpl(
                listOf(
                    SmartReplyListPlate(
                        context,
                        delegate,
                        isReplyEnabled,
                        hasSmartReply,
                        threadModel.lastMessageId!!,
                        threadModel.mailThreadId,
                        fastReplyResolver.fastReply,
                        presenterFactory
                    )
                )
            )
        }
    }

    /**
     * Returns null when no plate accepts the message, including when the list is empty, as it is
     * when create gets both optional handlers null.
     */
    private fun findPlate(message: MailThreadItem<*>): MailsListPlate? = plates.firstOrNull { it.isVisibleFor(message) }

    override fun getPlateInfo(
        container: ViewGroup,
        message: MailThreadItem<*>,
        delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ): MailsListPlatesDelegate.PlateInfo? {

        log.w("Candidate has been found: ${message.mailMessageId}")
        val plate = findPlate(message)
        return if (plate != null) {
            log.i("Candidate has been found: ${plate::class.java.simpleName}")
            // The container is made visible before the plate fills it. With no match, every child
            // is removed so no view from an earlier message stays on screen.
            container.visibility = View.VISIBLE
            plate.createPlateInfo(message, container, delegate)
        } else {
            container.removeAllViews()
            container.visibility = View.GONE
            log.i("No extra plates available!")
            null
        }
    }

    /**
     * Each child is matched to the plate whose getPlateName equals the key of the child's
     * MailsListPlate.Tag, and bindView runs on that plate before the child is detached. Children
     * without such a tag match nothing and are only removed.
     */
    override fun resetPlates(container: ViewGroup) {
        (0 until container.childCount).map { container.getChildAt(it) }
            .forEach { view ->
                plates.firstOrNull { (view.tag as? MailsListPlate.Tag)?.getKey() == it.getPlateName() }
                    ?.also { plate -> plate.bindView(view) }
            }
        container.removeAllViews()
    }

    override fun getPlateTypeFor(message: MailThreadItem<*>): MailsListPlate.PlateType {
        // A message with no matching plate reports NO_PLATE instead of null.
        return findPlate(message)?.getPlateType() ?: MailsListPlate.PlateType.NO_PLATE
    }
}
