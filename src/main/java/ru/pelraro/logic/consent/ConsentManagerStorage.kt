package ru.pelraro.logic.consent

import android.content.SharedPreferences

/**
 * Wraps the consent preference keys and forwards changes of the two consent strings to the owner.
 */
class ConsentManagerStorage(
    private val prefs: SharedPreferences,
    private val onPurposeConsentChanged: (String?) -> Unit,
    private val onOverallConsentChanged: (Map<String, String?>) -> Unit,
) {
    /**
     * Registered once in init and held in a field so it stays reachable for the storage's
     * lifetime.
     */
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key != null) {
            when (key) {
                PURPOSE_CONSENTS -> onPurposeConsentChanged(prefs.getString(key, null))
                OVERALL_CONSENT -> onOverallConsentChanged(getOverallConsent())
            }
        }
    }

    init {
        // Нужно хранить сильную ссылку на event-listener, т.к. SharedPreferences хранит ссылку на него как
        // в WeakReference. Если сильной ссылки не будет - слушатель может быть собран GC.
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    fun getCmpRequest(): String = prefs.getString(CMP_REQUEST, "") ?: ""
    /**
     * A stored 1 means the consent form must be shown. Any other value or a missing key reads
     * false.
     */
    fun isCmpAccepted(): Boolean = prefs.getInt(CMP_ACCEPTANCE, 0) == 1
    fun getPurposeConsents(): String? = prefs.getString(PURPOSE_CONSENTS, null)
    /**
     * A single-entry map keyed "IAB". The value is null when no string is stored.
     */
    fun getOverallConsent(): Map<String, String?> = mapOf(
        "IAB" to prefs.getString(OVERALL_CONSENT, null)
    )

    fun setCmpRequest(timeString: String) {
        // apply() writes to disk asynchronously, but reads through the same preferences see the
        // new value immediately.
        prefs.edit().putString(CMP_REQUEST, timeString).apply()
    }

    fun setCmpAcceptance(needUserAcceptance: Boolean) {
        prefs.edit().putInt(CMP_ACCEPTANCE, if (needUserAcceptance) 1 else 0).apply()
    }

    fun markCmpDialogShown() {
        prefs.edit().putBoolean(IS_CMP_DIALOG_SHOWN, true).apply()
    }

    fun isCmpDialogShown(): Boolean {
        return prefs.getBoolean(IS_CMP_DIALOG_SHOWN, false)
    }

    companion object {
        // Поле с таймштампом - момент запроса актуального статуса нужности пользовательского соглашения.
        const val CMP_REQUEST = "IABConsent_CMPRequest"

        // Поле со статусом - нужно ли показывать пользователю форму согласия.
        // 1 - нужно показать
        // 0 - не надо показывать
        const val CMP_ACCEPTANCE = "IABConsent_CMPAcceptance"

        // Флаг показа или непоказа диалога согласий
        const val IS_CMP_DIALOG_SHOWN = "IS_CMP_DIALOG_SHOWN"

        // Строка согласий, используемая для показа рекламы.
        const val PURPOSE_CONSENTS = "IABTCF_PurposeConsents"

        // Строка общих согласий.
        const val OVERALL_CONSENT = "IABTCF_TCString"
    }
}
