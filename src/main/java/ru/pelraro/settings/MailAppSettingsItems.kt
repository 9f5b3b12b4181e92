/*
 * Builds settings rows as plain Views. Every checkbox and switch overload funnels into checkbox(),
 * which wraps the optional callback in a CallbackInteractorFactory and gives it to a CheckboxTile
 * through MailAppItemsPresenterFactoryImpl. List items go straight to SettingsItems with a plain
 * interactor factory. The callback runs from the checkbox interactor's toggle, after the base
 * toggle, and receives isChecked() as a string.
 */
package ru.pelraro.settings

import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.settings.items.checkbox.CheckboxTile

/**
 * Settings items of the mail app screens, stored in the default preferences. A callback, when
 * given, receives the new state of a checkbox as "true" or "false" after the user toggles it.
 */
object MailAppSettingsItems {

    /**
     * By Kotlin overload resolution, a call with exactly four arguments binds to the overload
     * below, which needs no defaults. Both overloads pass a null callback, so the resulting row is
     * the same.
     */
    fun createCheckboxItem(
        fragment: Fragment,
        prefKey: String,
        @StringRes title: Int,
        defaultValue: Boolean = false,
        onClickCallback: ((String) -> Unit)? = null
    ): View = checkbox(fragment, prefKey, title, null, defaultValue, onClickCallback)

    fun createCheckboxItem(
        fragment: Fragment,
        prefKey: String,
        @StringRes title: Int,
        defaultCheckboxValue: Boolean
    ): View = checkbox(fragment, prefKey, title, null, defaultCheckboxValue, null)

    /**
     * The only entry point that passes a description through; the other overloads send null.
     */
    fun createCheckBoxItem(
        fragment: Fragment,
        prefKey: String,
        @StringRes title: Int,
        @StringRes description: Int? = null,
        defaultValue: Boolean = false,
        onChange: ((String) -> Unit)? = null
    ): View = checkbox(fragment, prefKey, title, description, defaultValue, onChange)

    /** A switch kept under prefKey; observer gets each new state. */
    fun createSwitchItem(
        fragment: Fragment,
        prefKey: String,
        @StringRes title: Int,
        defaultValue: Boolean = false,
        observer: (String) -> Unit
    ): View = checkbox(fragment, prefKey, title, null, defaultValue, observer)

    /**
     * Takes no callback. It uses a new ItemsInteractorFactoryImpl instead of the callback factory
     * that checkboxes use.
     */
    fun createListItem(
        dialogProvider: DialogProvider,
        fragment: Fragment,
        @StringRes title: Int,
        @ArrayRes arrayValues: Int,
        @ArrayRes arrayLabels: Int,
        prefKey: String,
        defaultValue: String
    ): View = SettingsItems.createListItem(
        dialogProvider, fragment, prefKey, ItemsInteractorFactoryImpl(fragment), title, arrayValues, arrayLabels, defaultValue
    )

    private fun checkbox(
        fragment: Fragment,
        prefKey: String,
        @StringRes title: Int,
        @StringRes description: Int?,
        defaultValue: Boolean,
        callback: ((String) -> Unit)?
    ): View {
        // A new factory is built for each row, so the callback is held by that row's own factory.
        val interactorFactory = CallbackInteractorFactory(fragment, callback)
        return CheckboxTile(
            fragment.layoutInflater,
            MailAppItemsPresenterFactoryImpl(interactorFactory),
            title,
            description,
            prefKey,
            defaultValue
        ).rootView
    }

    private class CallbackInteractorFactory(
        fragment: Fragment,
        private val callback: ((String) -> Unit)?
    ) : ItemsInteractorFactoryImpl(fragment) {
        /**
         * The builder lambda makes an interactor that keeps this factory, and that reference is
         * how toggle() reaches the callback.
         */
        override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
            return interactorObtainer.getWithKey(CallbackCheckboxInteractor::class.java, prefKey) {
                CallbackCheckboxInteractor(this, prefKey, defaultValue)
            } as CheckboxInteractor
        }

        private class CallbackCheckboxInteractor(
            private val factory: CallbackInteractorFactory,
            prefKey: String,
            defaultValue: Boolean
        ) : CheckboxInteractorImpl(factory.preferences, prefKey, defaultValue) {
            override fun toggle() {
                // The callback runs after the base toggle, so isChecked() already gives the new
                // state: toggling an unchecked box sends "true". With a null callback nothing is
                // invoked.
                super.toggle()
                factory.callback?.invoke(isChecked().toString())
            }
        }
    }
}
