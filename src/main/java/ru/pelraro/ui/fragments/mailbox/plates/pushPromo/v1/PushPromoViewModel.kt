/*
 * Connects the push-promo plate UI to an injected promo interactor. bind subscribes to the
 * interactor's visibility flow and its effects flow, and passes each value on to the view
 * delegate. The public methods hand user actions and the applicability check straight to the
 * interactor. The view side only reads state through these two flows.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1

import ru.pelraro.dependencies.ConstantsKey
import dagger.hilt.android.lifecycle.HiltViewModel
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.BasePushPromoInteractor
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject
import javax.inject.Named

@HiltViewModel
open class PushPromoViewModel @Inject constructor(
    @Named(ConstantsKey.Interactor.V1) private val interactor: BasePushPromoInteractor,
    appLogger: Logger
) : ViewModel<PushPromoViewModel.ViewDelegate>() {

    private val logger = appLogger.createLogger("PushPromoViewModel")

    override fun bind(consumer: FlowConsumer<PushPromoViewModel.ViewDelegate>) {
        consumer.observeFlow(interactor.visibleState) { visibilityState: Boolean ->
            logger.i("Visibility: $visibilityState")
            updateVisibility(visibilityState)
        }

        // Each effect is logged and then turned into a delegate call. The when has a single
        // branch, so a notification permission request is the only reaction to an effect.
        consumer.observeFlow(interactor.effects) { effect ->
            logger.i("effect $effect")
            when (effect) {
                PushPromoInteractor.Effect.RequestNotificationEnable -> requestNotificationEnable()
            }
        }
    }

    fun canShowPromo(content: MailMessageContent): Boolean {
        return interactor.isPromoApplicable(content)
    }

    fun onCloseClick() {
        interactor.closePlate()
    }

    fun onEnableClick() {
        interactor.enablePush()
    }

    fun setPromoVisible(isVisible: Boolean) {
        interactor.setVisible(isVisible)
    }

    interface ViewDelegate {
        fun updateVisibility(visible: Boolean)
        fun requestNotificationEnable()
    }
}
