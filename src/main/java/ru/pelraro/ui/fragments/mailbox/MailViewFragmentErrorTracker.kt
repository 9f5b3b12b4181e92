/*
 * Sends mail-view failures to an asserter chosen by config name, attaching the collected app log
 * and the caller's lifecycle log. Both functions resolve a LogCollector and an
 * AsserterConfigFactory through Locator, create an asserter from the named config, and report a
 * fixed title together with the exception.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

object MailViewFragmentErrorTracker {

    @JvmStatic
    fun reportAddPaymentPlateError(e: Exception, context: Context?, lifecycleLog: List<Any>) {
        // A null context makes the call a silent no-op, because both Locator lookups need it; the
        // header variant takes a non-null context instead.
        context ?: return
        val logCollector = Locator.from(context).locate(LogCollector::class.java)
        val config = Locator.locate(context, AsserterConfigFactory::class.java).createByName("AddPaymentPlateError")
        val asserterForMessage = AsserterFactory.create(config)
        asserterForMessage.report(
            "Add payment plate error",
            e,
            Descriptions.composite(listOf(Descriptions.log(logCollector), Descriptions.constant(lifecycleLog)))
        )
    }

    @JvmStatic
    fun reportHeaderUpdateError(e: Exception, context: Context, lifecycleLog: List<Any>) {
        val logCollector = Locator.from(context).locate(LogCollector::class.java)
        val config = Locator.locate(context, AsserterConfigFactory::class.java)
            .createByName("HeaderUpdateError")
        val asserterForMessage = AsserterFactory.create(config)
        asserterForMessage.report(
            "Mail view header update error",
            e,
            Descriptions.composite(listOf(Descriptions.log(logCollector), Descriptions.constant(lifecycleLog)))
        )
    }
}
