/*
 * Decides whether a machine-learning calendar event plate can be shown for a message, and adds or
 * removes its view. The owner's messageId string is read as a JSON array and passed to
 * MLPlateParser. The resulting EventUri is joined with the owner's header info state into an
 * MLEvent. canShowPlate stores that event in a field and then defers to a configuration flag.
 * Attaching and detaching go straight to the view owner.
 */
package ru.pelraro.ui.fragments.mailbox.plates.calendar.mlEvent

import android.content.Context
import android.view.View
import org.json.JSONArray
import org.json.JSONException
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.calendar.api.data.EventUri
import ru.pelraro.calendar.data.MLEvent
import ru.pelraro.calendar.parser.MLPlateParser
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.isEmptyMeta
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.log.LogCollector
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.Locator

internal class MLEventViewPresenterImpl(private val context: Context,
                                        private val plateOwner: AbstractPlateDelegate.PlateOwner,
                                        private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
                                        private val configuration: Configuration,
                                        private val logger: Logger) : MLEventViewPresenter {

    private var event: MLEvent? = null

    override fun attachPlate(view: View) {
        plateViewOwner.addPlateView(view)
    }

    override fun canShowPlate(): Boolean {
        // A failed parse returns false before the configuration is read. On success the event is
        // cached even if the flag later turns out to be off.
        val event = parseEvent() ?: return false

        this.event = event
        return configuration.calendarPlatesConfig.ml.inMailView.isEnabled
    }

    fun parseEvent(): MLEvent? {
        val plateMeta = plateOwner.messageId
        if (!isEmptyMeta(plateMeta)) {
            try {
                // Only JSONException is caught here, so other exceptions from parsing or the cast
                // reach the caller.
                val eventUri = MLPlateParser(logger).parse(JSONArray(plateMeta)) as EventUri?
                if (eventUri != null) {
                    // A null header info state makes the whole function return null, even though
                    // the URI was parsed.
                    return MLEvent(eventUri, plateOwner.headerInfoState ?: return null)
                }
            } catch (e: JSONException) {
                // A string that cannot become a JSONArray is reported through the asserter with
                // the meta text and the collected log attached, then control falls through to
                // return null.
                val logCollector = Locator.from(context).locate(LogCollector::class.java)
                AsserterFactory.create(Locator.locate(context, AsserterConfigFactory::class.java)
                    .createByName("MLPlateParseWithException")).report("On fail convert ML plate meta to JSONArray",
                    e, Descriptions.composite(listOf(Descriptions.constant("Plate meta info = $plateMeta"), Descriptions.log(logCollector))))
            }
        }
        return null
    }

    override fun detachPlate(view: View) {
        plateViewOwner.removeRedesignedPlate(view)
    }

}
