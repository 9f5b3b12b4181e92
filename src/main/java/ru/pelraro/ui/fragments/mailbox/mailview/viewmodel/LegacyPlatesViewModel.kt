/*
 * Exposes plate mutation effects as a side-effect stream and routes plate events to
 * `PlatesMutationInteractor`. Mutations submitted from outside follow a different path: they go to
 * `InvitePlateInteractor`, not to the mutation interactor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.PlatesMutationInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.InvitePlateInteractor
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class LegacyPlatesViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val mutationInteractor: PlatesMutationInteractor,
    private val invitePlateInteractor: InvitePlateInteractor,
) : SubViewModel() {
    override fun createLogger(): Logger = baseLogger

    private val mutationsLazy = sideEffect(mutationInteractor.effectsFlow)
    /**
     * Every event is forwarded without filtering, so any handling logic lives in the mutation
     * interactor.
     */
    private val eventHandlerLazy = eventHandler<PlatesMutationInteractor.Event> {
        mutationInteractor.handleEvent(it)
    }

    val mutations by mutationsLazy
    val handler by eventHandlerLazy

    override val sharedScope: SharedViewModelScope
        get() = scope

    /**
     * A null mutation is passed on unchanged, and the interactor decides what null means.
     */
    fun submitMutation(mutation: Mutation?) {
        invitePlateInteractor.applyMutation(mutation)
    }
}
