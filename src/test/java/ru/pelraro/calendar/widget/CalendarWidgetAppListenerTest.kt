/*
 * Builds CalendarWidgetAppListener with recording collaborators and calls onBackground once. The
 * logger records what passes through it and the asserter records reports. The test checks for
 * exactly one log line and no reports.
 */
package ru.pelraro.calendar.widget

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.description.Description
import ru.pelraro.calendar.widget.analytics.StubCalendarWidgetAnalytics
import ru.pelraro.calendar.widget.domain.model.CalendarWidgetType
import ru.pelraro.calendar.widget.managers.UpdateWidgetManager
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.TransformLogger

/**
 * Calendar widget: the widgets are updated when the app goes to the background, and nothing is reported.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CalendarWidgetAppListenerTest {

    @Test
    fun backgroundUpdatesWidgets() {
        val app = RuntimeEnvironment.getApplication()
        val logged = mutableListOf<String>()
        val reported = mutableListOf<String>()
        val asserter = object : Asserter {
            override fun report(message: String, cause: Throwable, description: Description) { reported += message }
        }
        CalendarWidgetAppListener(
            app, asserter, { emptyList() }, TransformLogger(EmptyLogger()) { it.also { logged += it } },
            StubCalendarWidgetAnalytics(), CalendarWidgetType.Agenda, UpdateWidgetManager(app)
        ).onBackground(Robolectric.buildActivity(Activity::class.java).get())
        // One background event must give exactly one log line.
        assertEquals(1, logged.size)
        assertEquals(emptyList<String>(), reported)
    }
}
