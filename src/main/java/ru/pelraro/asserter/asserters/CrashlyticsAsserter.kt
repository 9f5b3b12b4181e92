/*
 * Forwards a failure to Firebase Crashlytics. The message and then each line an IterableVisitor
 * gathers from the description are written as log entries before the cause is recorded.
 */
package ru.pelraro.asserter.asserters

import com.google.firebase.crashlytics.FirebaseCrashlytics
import ru.pelraro.asserter.description.Description
import ru.pelraro.asserter.visitors.IterableVisitor

class CrashlyticsAsserter : Asserter {

    override fun report(message: String, cause: Throwable, description: Description) {
        val instance = FirebaseCrashlytics.getInstance()
        instance.log(message)
        val iterableVisitor = IterableVisitor()
        description.accept(iterableVisitor)
        val iterable = iterableVisitor.iterable
        iterable?.forEach(instance::log)
        instance.recordException(cause)
    }
}
