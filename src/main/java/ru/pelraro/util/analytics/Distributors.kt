package ru.pelraro.util.analytics

import android.content.Context
import android.os.Build
import android.preference.PreferenceManager

/**
 * The distribution channel the app came through: the store that installed it plus the partner
 * parameters of the install campaign. The first one seen on this device is kept for good, so the
 * install stays attributed to it after updates through other channels.
 */
object Distributors {

    private const val FIRST_DISTRIBUTOR_PREF_KEY = "first_distributor"
    private const val UNKNOWN_INSTALLER = "unknown"

    @Volatile
    private var subParam1: String? = null
    @Volatile
    private var subParam2: String? = null
    @Volatile
    private var placementId: String? = null
    @Volatile
    private var pubNativeId: String? = null

    /**
     * One distribution channel: the installer and the campaign parameters known for it.
     */
    class Distributor(
        val installer: String,
        val subParam1: String?,
        val subParam2: String?
    ) {
        override fun toString(): String {
            return listOfNotNull(installer, subParam1?.takeIf { it.isNotEmpty() }, subParam2?.takeIf { it.isNotEmpty() })
                .joinToString("_")
        }

        /**
         * The ad placement id of the install campaign (see [Distributors.setPlacementId]).
         */
        @Suppress("UNUSED_PARAMETER")
        fun getPlacementId(context: Context): String? = Distributors.getPlacementId()

        companion object {
            /**
             * Reads a distributor back from its [toString] form; null or empty gives the unknown
             * installer.
             */
            @JvmStatic
            fun fromName(name: String?): Distributor {
                if (name.isNullOrEmpty()) {
                    return Distributor(UNKNOWN_INSTALLER, null, null)
                }
                val parts = name.split("_", limit = 3)
                return Distributor(parts[0], parts.getOrNull(1), parts.getOrNull(2))
            }
        }
    }

    /**
     * Reads the distribution info of one context.
     */
    class Reader internal constructor(private val context: Context) {
        fun getFirstDistributor(): String = getFirstDistributor(context).toString()
    }

    @JvmStatic
    fun from(context: Context): Reader = Reader(context.applicationContext)

    @JvmStatic
    fun setSubParam1(value: String?) {
        subParam1 = value
    }

    @JvmStatic
    fun setSubParam2(value: String?) {
        subParam2 = value
    }

    @JvmStatic
    fun setPlacementId(value: String?) {
        placementId = value
    }

    @JvmStatic
    fun setPubNativeId(value: String?) {
        pubNativeId = value
    }

    @JvmStatic
    fun getPlacementId(): String? = placementId

    @JvmStatic
    fun getPubNativeId(): String? = pubNativeId

    /**
     * Stores the current distributor as the first one unless one is stored already.
     */
    @JvmStatic
    fun init(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        if (!prefs.contains(FIRST_DISTRIBUTOR_PREF_KEY)) {
            prefs.edit().putString(FIRST_DISTRIBUTOR_PREF_KEY, currentDistributor(context).toString()).apply()
        }
    }

    /**
     * The first distributor stored by init, or the current one when init has not stored any yet.
     */
    @JvmStatic
    fun getFirstDistributor(context: Context): Distributor {
        val stored = PreferenceManager.getDefaultSharedPreferences(context).getString(FIRST_DISTRIBUTOR_PREF_KEY, null)
        if (stored.isNullOrEmpty()) {
            return currentDistributor(context)
        }
        val parts = stored.split("_", limit = 3)
        return Distributor(parts[0], parts.getOrNull(1), parts.getOrNull(2))
    }

    private fun currentDistributor(context: Context): Distributor {
        return Distributor(installerOf(context), subParam1, subParam2)
    }

    @Suppress("DEPRECATION")
    private fun installerOf(context: Context): String {
        val packageManager = context.packageManager
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }
        return installer?.takeIf { it.isNotEmpty() }?.replace("_", ".") ?: UNKNOWN_INSTALLER
    }
}
