/*
 * Reuses the first-variant view model unchanged, but with the V2 interactor. The parent builds its
 * own logger from the V2 logger passed in here.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2

import ru.pelraro.dependencies.ConstantsKey
import dagger.hilt.android.lifecycle.HiltViewModel
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoViewModel
import ru.pelraro.util.log.Logger
import javax.inject.Inject
import javax.inject.Named

@HiltViewModel
class PushPromoViewModelV2 @Inject constructor(
    @Named(ConstantsKey.Interactor.V2) interactorV2: PushPromoInteractorV2,
    appLogger: Logger
) : PushPromoViewModel(
    interactorV2, appLogger.createLogger("V2")
)
