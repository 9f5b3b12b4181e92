/*
 * Builds the create-event-from-email checkbox interactor for a settings fragment. The data
 * manager, accessor and analytics are supplied by the caller. Each interactor gets an IoExecutor
 * made from the accessor and data manager, and interactorObtainer keys the interactor by class and
 * prefKey.
 */
package ru.pelraro.ui.fragments.settings.application.create_event_from_email

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.IoExecutor
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor

class CreateEventFromEmailInteractorFactory(
    fragment: Fragment,
    private val dataManager: CommonDataManager,
    private val accessor: InteractorAccessInvoker,
    private val analytics: MailAppAnalytics
) : ItemsInteractorFactoryImpl(fragment) {

    override fun createCheckboxInteractor(
        prefKey: String,
        defaultValue: Boolean
    ): CheckboxInteractor {
        // Made before the lookup, so each call creates an executor even when the lambda does not
        // run.
        val executor = IoExecutor(accessor, dataManager)
        return interactorObtainer.getWithKey(
            CreateEventFromEmailInteractor::class.java,
            prefKey
        ) {
            CreateEventFromEmailInteractor(
                preferences,
                prefKey,
                defaultValue,
                analytics,
                dataManager,
                executor
            )
        }
    }
}
