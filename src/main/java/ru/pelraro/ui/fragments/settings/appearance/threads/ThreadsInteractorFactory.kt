/*
 * Supplies the threads checkbox interactor. It wires shared preferences, analytics, the common
 * data manager and an IoExecutor built on the host activity's interactor accessor. Interactors are
 * requested under the class and the preference key. A new IoExecutor is constructed on every call,
 * but it reaches the interactor only if the obtainer runs the lambda.
 */
package ru.pelraro.ui.fragments.settings.appearance.threads

import androidx.fragment.app.Fragment

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.interactor.IoExecutor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.ui.fragments.mailbox.AccessorHolder

internal class ThreadsInteractorFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {
    private val commonDataManager = CommonDataManager.from(fragment.context)
    /**
     * The host activity must implement AccessorHolder and hold its accessor, or this throws when
     * the factory is built.
     */
    private val interactorAccessor = (fragment.requireActivity() as AccessorHolder).interactorAccessor!!
    private val analytics = MailAppDependencies.analytics(fragment.context)

    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor =
        IoExecutor(interactorAccessor, commonDataManager).run {
            interactorObtainer.getWithKey(ThreadsInteractor::class.java, prefKey) {
                ThreadsInteractor(
                    sharedPref = preferences,
                    prefKey = prefKey,
                    defaultValue = defaultValue,
                    analytics = analytics,
                    dataManager = commonDataManager,
                    executor = this@run
                )
            }
        }
}
