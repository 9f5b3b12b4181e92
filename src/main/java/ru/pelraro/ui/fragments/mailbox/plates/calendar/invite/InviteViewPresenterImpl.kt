/*
 * Parses an ICS calendar plate from the owner's folderName string, read as a JSON array, and
 * caches it in currentPlate. Parse failures go to analytics, and malformed JSON is also reported
 * to an asserter along with the raw meta and the collected logs. loadAndCheckEnabled parses first
 * and only then checks the in-mail-view config flag, while getCurrentPlate reuses the cached plate
 * when one exists. Attaching and detaching views is passed straight to the plate view owner.
 */
package ru.pelraro.ui.fragments.mailbox.plates.calendar.invite

import android.content.Context
import android.view.View
import org.json.JSONArray
import org.json.JSONException
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.calendar.data.ICSPlate
import ru.pelraro.calendar.parser.ICSPlateParser
import ru.pelraro.calendar.parser.ParseError
import ru.pelraro.calendar.tools.StringResourceResolver
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.isEmptyMeta
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.log.LogCollector
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.Locator

class InviteViewPresenterImpl(
    private val context: Context,
    private val plateOwner: AbstractPlateDelegate.PlateOwner,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val configuration: Configuration,
    private val logger: Logger,
    private val mailAppAnalytics: MailAppAnalytics
) : InviteViewPresenter {

    private val resolver = StringResourceResolver(context.resources)
    /**
     * Cached result of the last successful parse. An empty meta or a JSON failure leaves any
     * earlier value untouched, so it is never reset to null once set.
     */
    private var currentPlate: ICSPlate? = null

    /**
     * Returns currentPlate rather than the fresh parse result, so on empty meta or bad JSON the
     * caller still gets any plate parsed earlier.
     */
    private fun parsePlate(): ICSPlate? {
        val meta = plateOwner.folderName
        try {
            if (!isEmptyMeta(meta)) {
                // onParseError is handed to the parser as a callback, so errors it finds inside
                // the array reach analytics the same way the JSON failure below does.
                currentPlate = ICSPlateParser(logger, resolver, ::onParseError).parse(JSONArray(meta))
            }
        } catch (e: JSONException) {
            val logCollector = Locator.from(context).locate(LogCollector::class.java)
            val asserter = AsserterFactory.create(
                Locator.locate(context, AsserterConfigFactory::class.java).createByName("IcsPlateParseWithException")
            )

            asserter.report(
                "On fail convert ICS plate meta to JSONArray",
                e,
                Descriptions.composite(
                    listOf(
                        Descriptions.constant("Plate meta info = $meta"),
                        Descriptions.log(logCollector)
                    )
                )
            )

            // Malformed JSON is reported to analytics under the enum constant's name, alongside
            // the asserter report.
            onParseError(ParseError.JSON_EXCEPTION.name)
        }
        return currentPlate
    }

    private fun onParseError(error: String) {
        mailAppAnalytics.onCalendarICSPlateParseError(error)
    }

    override fun attachView(view: View) {
        plateViewOwner.addPlateView(view)
    }

    override fun loadAndCheckEnabled(): Boolean {
        val plate = parsePlate()
        // With no plate there is nothing to show, so the feature flag is not consulted and the
        // plate counts as disabled.
        if (plate == null) return false
        currentPlate = plate
        return configuration.calendarPlatesConfig.ics.inMailView.isEnabled
    }

    override fun getCurrentPlate(): ICSPlate? {
        // Parses only when nothing is cached yet, so repeated calls after a successful parse do
        // not re-read the meta.
        return currentPlate ?: parsePlate()
    }

    override fun detachView(view: View) {
        plateViewOwner.removeRedesignedPlate(view)
    }

}
