/*
 * Serves string resources from a ResourceMemcache keyed by resource name and configuration while
 * enabled, and otherwise from the platform Resources. Each id-based lookup turns the id into its
 * resource name, asks the memcache, and reads the original resource when that gives null. A
 * NotFoundException from either source is reported through an asserter with the log collector
 * attached. If both sources fail, the result is an empty string. Replacement stays off until
 * setEnabled(true) is called.
 */
package ru.pelraro.data.cache

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.res.Resources
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator
import javax.inject.Inject

class StringResourcesReplacerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val memcache: ResourceMemcache
) :
    StringResourcesReplacer {
    companion object {}

    private var enabled = false

    fun getEnabled(): Boolean {
        return enabled
    }

    // Uses the override value when enabled, otherwise the original resource; missing IDs are reported
    private fun <T : Any> callWithFallback(override: () -> T?, original: () -> T, fallback: T): T {
        // Stays null when disabled, when the memcache has no entry or when the override throws,
        // and each of these leads to the original lookup.
        var result: T? = null
        try {
            if (getEnabled()) {
                result = override.invoke()
            }
        } catch (e: Resources.NotFoundException) {
            // A missing override id is reported under the override config, wrapped in
            // IllegalStateException, and the lookup goes on to the original resource.
            Locator.from(context)
                .locate(LogCollector::class.java)
                .let { logCollector ->
                    AsserterFactory.create(
                        Locator.locate(context, AsserterConfigFactory::class.java)
                            .createByName("GetStringFromOverrideResources")
                    ).report(
                        "Unable to find resource ID",
                        IllegalStateException("Unable to find resource ID", e),
                        Descriptions.log(logCollector)
                    )
                }
        }

        return result ?: try {
            original.invoke()
        } catch (e: Resources.NotFoundException) {
            Locator.from(context)
                .locate(LogCollector::class.java)
                .let { logCollector ->
                    AsserterFactory.create(
                        Locator.locate(context, AsserterConfigFactory::class.java)
                            .createByName("GetStringFromSuperResources")
                    ).report(
                        "Unable to find resource ID",
                        e,
                        Descriptions.log(logCollector)
                    )
                }
            // Reached only when the original lookup also throws; every caller here passes an empty
            // string.
            fallback
        }
    }

    override fun getTextOrDefault(original: Resources, id: Int, def: CharSequence): CharSequence {
        // The def argument reaches only the original getText, so if that throws the result is the
        // empty fallback, not def.
        return callWithFallback<CharSequence>({
            memcache.getString(original.getResourceName(id), original.configuration)
        }, {
            original.getText(id, def)
        }, "")
    }

    override fun getFormattedString(original: Resources, id: Int, vararg formatArgs: Any): String {
        return callWithFallback<String>({
            // The stored value is used as a format pattern in the configuration's locale, e.g. a
            // stored "Hi %s" with argument "x" gives "Hi x".
            memcache.getString(original.getResourceName(id), original.configuration)?.let {
                String.format(original.configuration.locale, it, *formatArgs)
            }
        }, {
            original.getString(id, *formatArgs)
        }, "")
    }

    override fun getStringById(original: Resources, id: Int): String {
        return callWithFallback<String>({
            memcache.getString(original.getResourceName(id), original.configuration)
        }, {
            original.getString(id)
        }, "")
    }

    override fun getText(original: Resources, id: Int): CharSequence {
        return callWithFallback<CharSequence>({
            memcache.getString(original.getResourceName(id), original.configuration)
        }, {
            original.getText(id)
        }, "")
    }

    override fun getString(original: Resources, id: String): String? {
        // Unlike the id-based methods, this ignores enabled and has no fallback: it returns the
        // memcache value for the converted name, or null.
        val resId = ResourceMemcacheImpl.convertStringResId(id)
        return memcache.getString(resId, original.configuration)
    }

    override fun putString(entry: StringResEntry) {
        memcache.putString(entry)
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
