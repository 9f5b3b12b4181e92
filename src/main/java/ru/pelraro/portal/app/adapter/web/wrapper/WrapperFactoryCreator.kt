/*
 * Builds a WrapperFactoryImpl from the portal's web config plus the logger and analytics looked up
 * by app id.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import ru.pelraro.portal.app.adapter.di.Portal

object WrapperFactoryCreator {

    @JvmStatic
    fun createFactory(appUniqueId: String): WrapperFactory = WrapperFactoryImpl(
        webConfig = Portal.getWebConfig(),
        logger = Portal.getLogger(appUniqueId),
        analytics = Portal.getAnalytics(appUniqueId)
    )
}
