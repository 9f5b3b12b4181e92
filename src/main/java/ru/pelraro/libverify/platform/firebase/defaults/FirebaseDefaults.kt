/*
 * Process-wide defaults for the Firebase platform layer: do-nothing logger, factory and SMS
 * retriever implementations, nullable override slots, one shared state, and lazily built pipeline,
 * provider and JWS services.
 */
package ru.pelraro.libverify.platform.firebase.defaults

import android.content.Context
import android.content.Intent
import kotlin.Lazy
import ru.pelraro.libverify.platform.core.IInternalFactory
import ru.pelraro.libverify.platform.core.ILog
import ru.pelraro.libverify.platform.core.ISmsRetrieverService
import ru.pelraro.libverify.platform.core.JwsService
import ru.pelraro.libverify.platform.firebase.FirebaseCoreService
import ru.pelraro.libverify.platform.firebase.jws.JwsService2
import ru.pelraro.libverify.platform.firebase.pipeline.CorePipeline
import ru.pelraro.libverify.platform.firebase.provider.ProviderService
import ru.pelraro.libverify.platform.firebase.utils.SharedState

object FirebaseDefaults {
    /**
     * Built on first access only.
     */
    val defaultLogger: Lazy<ILog> = lazy { NoOpLogger() }
    val noOpFactory: IInternalFactory = object : IInternalFactory {
        override fun deliverGcmMessageIntent(context: Context, senderId: String?, data: Map<String, String>) = Unit
        override fun refreshGcmToken(context: Context) = Unit
    }
    /**
     * Lambda form of ISmsRetrieverService that ignores both arguments.
     */
    val noOpSmsRetriever: ISmsRetrieverService = ISmsRetrieverService { _: Context, _: Intent -> }

    /**
     * These start null, and nothing here falls back to the no-op values.
     */
    var logger: ILog? = null
    var internalFactory: IInternalFactory? = null
    var smsRetriever: ISmsRetrieverService? = null

    val sharedState = SharedState()

    /**
     * CoreLogHolder.logger is read when corePipeline is first accessed, not when this object
     * initializes.
     */
    val corePipeline = lazy { CorePipeline(FirebaseCoreService.CoreLogHolder.logger) }
    val providerLazy = lazy { ProviderService() }
    val jwsServiceLazy: Lazy<JwsService> = lazy { JwsService2() }
}
