/*
 * Links the senders hint flow to a view. Once attached, each true value on the interactor's
 * sendersHintFlow calls showSendersHint(), and false values are ignored. The other two methods
 * pass straight through, so later hints are suppressed only after the view calls
 * notifySendersHintShown().
 */
package ru.pelraro.ui.fragments.mailbox.newmail.sendershint

import dagger.hilt.android.lifecycle.HiltViewModel
import ru.pelraro.march.viewmodel.ViewModel
import javax.inject.Inject

@HiltViewModel
internal class SendersHintViewModel @Inject constructor(
    private val sendersHintInteractor: SendersHintInteractor
    ) : ViewModel<SendersHintViewModel.View>() {
        override fun onAttached(consumer: FlowConsumer<SendersHintViewModel.View>) {
            consumer.observeFlow(sendersHintInteractor.sendersHintFlow) { show ->
                if (show) {
                    showSendersHint()
                }
            }
        }

        interface View {
            fun showSendersHint()
        }

        fun requestSendersHint() {
            sendersHintInteractor.requestSendersHint()
        }

        fun notifySendersHintShown() {
            sendersHintInteractor.notifySendersHintShown()
        }
    }
