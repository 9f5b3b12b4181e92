/*
 * Exposes factory functions for the event-creation and user-creation interactors, which are static
 * for Java callers through @JvmStatic on the companion. Each public function forwards to a private
 * builder that creates a new implementation instance on every call. The Context argument is passed
 * through, but neither builder reads it, so no state is shared between returned instances.
 */
package ru.pelraro.calendar.di.entrypoint

import android.content.Context
import ru.pelraro.calendar.api.interactors.createEvent.CreateEventInteractor
import ru.pelraro.calendar.api.interactors.createEvent.CreateEventInteractorImpl
import ru.pelraro.calendar.api.interactors.createUser.CalendarCreateUserInteractor
import ru.pelraro.calendar.api.interactors.createUser.CalendarCreateUserInteractorImpl

interface CalendarEntryPoint {

    companion object {
        @JvmStatic
        fun calendarCreateEventInteractor(context: Context): CreateEventInteractor =
                createEventInteractor(context)

        @JvmStatic
        fun calendarCreateUserInteractor(context: Context): CalendarCreateUserInteractor =
            createUserInteractor(context)


        /**
         * Module builder
         */
        private fun createEventInteractor(context: Context): CreateEventInteractor =
                CreateEventInteractorImpl()

        private fun createUserInteractor(context: Context): CalendarCreateUserInteractor =
            CalendarCreateUserInteractorImpl()
    }
}
