package ru.pelraro.setup.action

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.authorizationsdk.external.AuthorizationSdkInit
import ru.pelraro.authorizationsdk.external.analytics.AuthAnalyticsSdk
import ru.pelraro.util.log.Logger
import javax.inject.Inject

/**
 * Sets up the DI component of the new (Compose) authorization SDK at start. Its analytic events
 * go to the app's analytics; no two-step cookie store is handed in.
 */
class NewAuthorizeComposeSdkStartup @Inject constructor(
    private val logger: Logger,
    @ApplicationContext private val context: Context
) : AppStartup {

    override fun perform() {
        AuthorizationSdkInit.initialize(
            context,
            logger,
            null,
            object : AuthAnalyticsSdk {
                override fun onAnalyticEvent(eventName: String, params: Map<String, String>?) {
                    MailAppDependencies.analytics(context).onNewAuthorizeComposeSdkEvent(eventName, params ?: emptyMap())
                }
            }
        )
    }
}
