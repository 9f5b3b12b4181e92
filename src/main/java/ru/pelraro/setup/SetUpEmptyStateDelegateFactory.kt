/*
 * Supplies the EmptyStateDelegateFactory service by building EmptyStateDelegateFactoryImpl from a
 * string resolver, the app analytics, a picture resolver and the PortalManager found through the
 * Locator.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactoryImpl
import ru.pelraro.ui.fragments.mailbox.emptystate.PictureResolverImpl
import ru.pelraro.util.StringResolverImpl
import ru.pelraro.utils.Locator

internal class SetUpEmptyStateDelegateFactory :
    SetUpServiceLazy<EmptyStateDelegateFactory>(EmptyStateDelegateFactory::class.java) {
    /**
     * PortalManager is located, not built here, so it must already be registered with the Locator
     * when this runs.
     */
    override fun onCreateServiceImpl(application: MailApplication): EmptyStateDelegateFactory =
        EmptyStateDelegateFactoryImpl(
            StringResolverImpl(application),
            MailAppDependencies.analytics(application),
            PictureResolverImpl(),
            Locator.locate(application, PortalManager::class.java),
        )
}
