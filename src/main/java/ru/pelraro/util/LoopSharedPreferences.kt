/*
 * Wraps a private SharedPreferences file whose entries each carry the time they were written, so
 * the file can be trimmed to a size limit by dropping the oldest entries. A Feature fixes the file
 * name, the limit and the timestamp format. LoopEditor appends the timestamp on every write, and
 * the getters strip it before parsing. cleanUp sorts the raw entries by timestamp and removes the
 * excess.
 */
package ru.pelraro.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import ru.pelraro.util.log.Log

class LoopSharedPreferences private constructor(
    context: Context,
    private val feature: Feature
) : SharedPreferences {

    companion object {
        private val log = Log.getLog("LoopSharedPreferences")

        /**
         * Each factory builds a new instance over its own file: fetched pushes keep up to 1000
         * keys, list plates 500 and the phishing plate 100.
         */
        @JvmStatic
        fun forFetchedPushes(context: Context): LoopSharedPreferences {
            return LoopSharedPreferences(
                context,
                Feature.MailFetchedPushes()
            )
        }

        @JvmStatic
        fun forPhishingPlate(context: Context): LoopSharedPreferences {
            return LoopSharedPreferences(
                context,
                Feature.MailPhishingPlate()
            )
        }

        @JvmStatic
        fun createForMailsListPlates(context: Context): LoopSharedPreferences {
            return LoopSharedPreferences(
                context,
                Feature.MailsListPlates()
            )
        }

        /**
         * The mails list plates' preferences (the closed-plate flags).
         */
        @JvmStatic
        fun getInstance(context: Context): LoopSharedPreferences = createForMailsListPlates(context)
    }

    /**
     * Must be declared before editor, because LoopEditor reads prefs when it is constructed and
     * properties initialize in declaration order.
     */
    private val prefs = context.getSharedPreferences(feature.prefsFileName, Context.MODE_PRIVATE)
    /**
     * One editor serves every edit() call, so changes staged by separate callers go out with
     * whichever commit or apply comes next.
     */
    private val editor = LoopEditor()

    val keysCount: Int
        get() = prefs.all.size

    /**
     * Nothing is deleted while the size is within the limit; otherwise the oldest entries are
     * removed. With 1003 entries and a limit of 1000, the three with the earliest timestamps go
     * and the result is (1003, 3).
     */
    fun cleanUp(): CleanUpResult {
        // Reads the wrapped prefs directly, since this class's own getAll throws.
        val allPrefs = prefs.all
        val keysLimit = feature.keysLimit
        if (allPrefs.size <= keysLimit) {
            return CleanUpResult(allPrefs.size, 0)
        }

        // Orders keys by the timestamps inside their stored values, oldest first, with values that
        // lack a timestamp ahead of all others.
        val sortedKeys = allPrefs.keys.sortedWith(
            Comparator { o1: String, o2: String ->
                compareByValue(
                    allPrefs,
                    o1,
                    o2
                )
            }
        )
        val keysRemainingCount = allPrefs.size - keysLimit

        // This is the shared editor, so anything already staged on it is committed here as well.
        val editor = edit()
        sortedKeys.take(keysRemainingCount).forEach { editor.remove(it) }
        editor.commit()
        return CleanUpResult(allPrefs.size, keysRemainingCount)
    }

    override fun contains(key: String?): Boolean {
        return prefs.contains(key)
    }

    @SuppressLint("ApplySharedPref")
    @VisibleForTesting
    fun deleteAll() {
        edit().clear().commit()
    }

    override fun edit(): SharedPreferences.Editor {
        return editor
    }

    override fun getAll(): Map<String?, *>? {
        throw UnsupportedOperationException("Getting all preferences is not supported!")
    }

    /**
     * Every value is stored as a string with a timestamp suffix, so typed getters read a string,
     * strip the suffix and parse it. An absent key gives defValue. Anything but "true" (ignoring
     * case) reads as false.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return prefs.getString(key, null)?.let { storedValue ->
            val valueWithoutTimestamp = feature.stripTimestampSuffix(storedValue)
            return valueWithoutTimestamp.toBoolean()
        } ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return prefs.getString(key, null)?.let { storedValue ->
            val valueWithoutTimestamp = feature.stripTimestampSuffix(storedValue)
            return valueWithoutTimestamp.toFloat()
        } ?: defValue
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return prefs.getString(key, null)?.let { storedValue ->
            val valueWithoutTimestamp = feature.stripTimestampSuffix(storedValue)
            return valueWithoutTimestamp.toInt()
        } ?: defValue
    }

    override fun getLong(key: String, defValue: Long): Long {
        return prefs.getString(key, null)?.let { storedValue ->
            val valueWithoutTimestamp = feature.stripTimestampSuffix(storedValue)
            return valueWithoutTimestamp.toLong()
        } ?: defValue
    }

    override fun getString(key: String?, defValue: String?): String? {
        return prefs.getString(key, null)?.let { storedValue ->
            val valueWithoutTimestamp = feature.stripTimestampSuffix(storedValue)
            // putString(key, null) stores the text "null", so that text reads back as null; a
            // stored "null" string reads back as null too.
            return when (valueWithoutTimestamp) {
                "null" -> null
                else -> valueWithoutTimestamp
            }
        } ?: defValue
    }

    /**
     * Sets are stored natively, with each member suffixed on its own; members are stripped one by
     * one into a new set. When the key is absent, defValues comes back stripped the same way, and
     * null stays null.
     */
    override fun getStringSet(key: String?, defValues: MutableSet<String>?): Set<String>? {
        return prefs.getStringSet(key, defValues)?.map { storedValue ->
            feature.stripTimestampSuffix(storedValue)
        }?.toSet()
    }

    override fun registerOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener?
    ) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener?
    ) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    private fun compareByValue(map: Map<String?, *>, key1: String, key2: String): Int {
        val value1 = map[key1].toString()
        val value2 = map[key2].toString()
        return feature.compareKeys(value1, value2)
    }

    /**
     * The private constructor lets only the nested subclasses below extend Feature, each fixing a
     * file name and a key limit.
     */
    private abstract class Feature private constructor(val prefsFileName: String, val keysLimit: Int) {
        abstract fun withTimestampSuffix(original: String): String
        abstract fun stripTimestampSuffix(stringWithSuffix: String): String
        abstract fun compareKeys(value1: String?, value2: String?): Int

        open class RemoveEldestFeature(prefsFileName: String, keysLimit: Int) : 
            Feature(prefsFileName, keysLimit) {
            private val timestampSuffix = "_timestamp_"

            override fun withTimestampSuffix(original: String): String {
                // putInt(key, 5) is stored as "5" + "_timestamp_" + current millis, e.g.
                // "5_timestamp_1234".
                return original + timestampSuffix + System.currentTimeMillis()
            }

            override fun stripTimestampSuffix(stringWithSuffix: String): String {
                // Cuts at the last marker, so a value that itself contains "_timestamp_" keeps
                // that part. A value with no marker is returned unchanged.
                return stringWithSuffix.substringBeforeLast(timestampSuffix)
            }

            override fun compareKeys(value1: String?, value2: String?): Int {
                // A missing marker yields "", which the blank checks below treat as older than any
                // timestamped value.
                val timestamp1 = value1?.substringAfterLast(timestampSuffix, "")
                val timestamp2 = value2?.substringAfterLast(timestampSuffix, "")

                return when {
                    timestamp1 == timestamp2 -> 0
                    timestamp1.isNullOrBlank() && timestamp2.isNullOrBlank() -> 0
                    timestamp1.isNullOrBlank() -> -1 // timestamp1 is older
                    timestamp2.isNullOrBlank() -> 1 // timestamp1 is newer
                    else -> try { timestamp1.toLong().compareTo(timestamp2.toLong()) }
                    catch (e: NumberFormatException) {
                        // Non-numeric suffixes fall back to plain string order, so sorting still
                        // completes.
                        log.w("It should not happen!", e); timestamp1.compareTo(timestamp2)
                    }
                }
            }
        }

        class MailFetchedPushes : RemoveEldestFeature("mail_push_id_record", 1000)

        class MailsListPlates : RemoveEldestFeature("mails_list_plates", 500)

        class MailPhishingPlate : RemoveEldestFeature("mail_phishing_plate", 100)
    }

    private inner class LoopEditor : SharedPreferences.Editor {
        private val delegate = prefs.edit()

        override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
            val valueWithTimestamp = feature.withTimestampSuffix(value.toString())
            delegate.putString(key, valueWithTimestamp)
            return this
        }

        override fun remove(key: String?): SharedPreferences.Editor? {
            delegate.remove(key)
            return this
        }

        override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor? {
            // Each set member gets its own timestamp suffix, and the set itself is stored as a
            // set.
            delegate.putStringSet(key, values?.map { value ->
                feature.withTimestampSuffix(value)
            }?.toSet())
            return this
        }

        override fun clear(): SharedPreferences.Editor? {
            delegate.clear()
            return this
        }

        override fun putLong(key: String?, value: Long): SharedPreferences.Editor? {
            val valueWithTimestamp = feature.withTimestampSuffix(value.toString())
            delegate.putString(key, valueWithTimestamp)
            return this
        }

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor? {
            val valueWithTimestamp = feature.withTimestampSuffix(value.toString())
            delegate.putString(key, valueWithTimestamp)
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor? {
            val valueWithTimestamp = feature.withTimestampSuffix(value.toString())
            delegate.putString(key, valueWithTimestamp)
            return this
        }

        override fun putString(key: String?, value: String?): SharedPreferences.Editor? {
            // value.toString() turns null into "null", which getString maps back to null.
            val valueWithTimestamp = feature.withTimestampSuffix(value.toString())
            delegate.putString(key, valueWithTimestamp)
            return this
        }

        override fun apply() {
            delegate.apply()
        }

        override fun commit(): Boolean {
            return delegate.commit()
        }
    }

    class CleanUpResult internal constructor(val keysBeforeCleanUp: Int, val keysDeleted: Int)
}
