/*
 * Creates settings-item interactors through an InteractorObtainer scoped to the fragment. Each
 * interactor is backed by the default SharedPreferences of the fragment's context. Every create
 * method passes the implementation class and prefKey to getWithKey, together with a lambda that
 * builds the implementation. The returned object is then cast to the matching interface.
 */
package ru.pelraro.settings.items

import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.settings.items.list.ListItemInteractor
import ru.pelraro.settings.items.list.ListItemInteractorImpl
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractor
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractorImpl

open class ItemsInteractorFactoryImpl(fragment: Fragment) : ItemsInteractorFactory {

    val interactorObtainer: InteractorObtainer = InteractorObtainers.forFragment(fragment)
    /**
     * fragment.context is read when this factory is constructed, so build the factory while the
     * fragment has a context; the !! throws if no preferences come back.
     */
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.context)!!

    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        // Only the class and prefKey go to the lookup; defaultValue reaches just the builder
        // lambda.
        return interactorObtainer.getWithKey(CheckboxInteractorImpl::class.java, prefKey) {
            CheckboxInteractorImpl(preferences,prefKey, defaultValue)
        } as CheckboxInteractor
    }

    override fun createStatefulTextInteractor(prefKey: String, additionalCondition: Boolean): StatefulTextItemInteractor {
        // additionalCondition, like the defaults in the other methods, is passed only to the
        // builder, not to the lookup.
        return interactorObtainer.getWithKey(StatefulTextItemInteractorImpl::class.java, prefKey) {
            StatefulTextItemInteractorImpl(preferences, prefKey, additionalCondition)
        } as StatefulTextItemInteractor
    }

    override fun createListItemInteractor(prefKey: String, defaultValue: String): ListItemInteractor {
        return interactorObtainer.getWithKey(ListItemInteractorImpl::class.java, prefKey) {
            ListItemInteractorImpl(preferences, prefKey, defaultValue)
        } as ListItemInteractor
    }
}
