/*
 * Supplies the checkbox interactor for the emoji setting, built from the fragment's preferences,
 * the common data manager and analytics. The request goes through the interactor obtainer under
 * the interactor class and the preference key, and the lambda builds a new instance only when the
 * obtainer runs it.
 */
package ru.pelraro.ui.fragments.settings.appearance.emoji

import androidx.fragment.app.Fragment

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor

internal class RemoveEmojiInteractorFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {
    /**
     * Both dependencies are resolved from the fragment's context when the factory is constructed,
     * not when the interactor is created.
     */
    private val commonDataManager = CommonDataManager.from(fragment.context)
    private val analytics = MailAppDependencies.analytics(fragment.context)

    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor =
        interactorObtainer.getWithKey(RemoveEmojiInteractor::class.java, prefKey) {
            RemoveEmojiInteractor(preferences, prefKey, defaultValue, analytics, commonDataManager)
        }
}
