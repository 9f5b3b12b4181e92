/*
 * Supplies BetaStateKeeperImpl, built with the application and a TimeUtils.Time instance, as the
 * BetaStateKeeper implementation for SetUpService.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.betastate.BetaStateKeeper
import ru.pelraro.logic.betastate.BetaStateKeeperImpl
import ru.pelraro.utils.TimeUtils

class SetUpBetaStateKeeper : SetUpService<BetaStateKeeper>(BetaStateKeeper::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): BetaStateKeeper = BetaStateKeeperImpl(application, TimeUtils.Time())
}
