package ru.pelraro.ads.ui.folder.mytarget

import android.preference.PreferenceManager
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Read-only property delegate which value may be overridden through debug settings
 */
class DebuggableValue<T : String>(
	private val realValueProvider: () -> T
) : ReadOnlyProperty<MyTargetAdBase, T> {

	/**
	 * While myTarget is enabled in the owner's config, a non-empty "debug_mt_<lowercased property name>"
	 * preference overrides the real value. The provider is called on every other read.
	 */
	override fun getValue(thisRef: MyTargetAdBase, property: KProperty<*>): T {
		if (thisRef.config.isMtEnabled) {
			val preferences =
				PreferenceManager.getDefaultSharedPreferences(thisRef.applicationContext.applicationContext)

			val value = preferences.getString("debug_mt_${property.name.lowercase()}", "")
			if (!value.isNullOrEmpty()) {
				// This cast is unchecked; T is bounded by String.
				return value as T
			}
		}

		return realValueProvider()
	}
}
