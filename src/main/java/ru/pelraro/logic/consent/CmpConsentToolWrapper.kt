/*
 * Wraps a CMP consent SDK tool. initConsentManager creates it while ConsentManagerStorage values
 * are swapped out and then restored. parsePurposeConsent reads consent either through the tool or
 * from a purpose string. openConsentScreen and showConsentScreen bring up the consent screen;
 * openConsentScreen reaches the SDK through a method found by reflection. SDK callbacks update
 * screenOpen, sourceScreen and exitCallback and forward events to a ConsentEventListener.
 * Background calls to the tool are bracketed by disableConsentScreen and enableConsentScreen, so a
 * view request made during them is only logged.
 */
package ru.pelraro.logic.consent

import android.content.Context
import java.util.Date
import kotlin.reflect.full.functions
import kotlin.reflect.jvm.isAccessible
import net.norrorel.sdk.CMPConsentTool
import net.norrorel.sdk.common.callbacks.OnCMPNotOpenedCallback
import net.norrorel.sdk.common.callbacks.OnCloseCallback
import net.norrorel.sdk.common.callbacks.OnOpenCallback
import ru.pelraro.config.Configuration
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.NetworkUtils

class CmpConsentToolWrapper(
    private val context: Context,
    private val config: Configuration.AdConfig.ConsentManager,
    private val storage: ConsentManagerStorage,
    private val logger: Logger
) {

    /**
     * Receives lifecycle and error events from the wrapper. Opened, closed and not-opened events
     * carry the stored sourceScreen, which is "undetermined" when no open request is pending.
     */
    interface ConsentEventListener {
        enum class NetworkErrorType {
            /** Нет подключения к сети */
            NO_CONNECTION,

            /** Ошибки при работе CMP SDK */
            FROM_SDK
        }

        fun onScreenOpenRequested(fromScreen: String)
        fun onToolCreationError()
        fun onOpened(fromScreen: String)
        fun onClosed(fromScreen: String)
        fun onNotOpened(fromScreen: String)
        fun onDialogError(error: String)
        fun onNetworkError(
            error: String,
            networkErrorType: NetworkErrorType
        )
    }

    /**
     * Stays null until initConsentManager succeeds, and is set back to null if creation throws.
     * isToolInitialized tests only this field.
     */
    private var consentTool: CMPConsentTool? = null
    /**
     * Set to true just before the reflective open call. It goes back to false when a close or
     * not-opened callback fires, or when that call throws.
     */
    private var screenOpen = false
    /**
     * Holds the one-shot action given to openConsentScreen. The close and not-opened callbacks
     * clear it before invoking it, so a repeated callback finds an empty lambda.
     */
    private var exitCallback: () -> Unit = {}

    /**
     * Holds the screen name attached to the next listener event. It is reset to "undetermined"
     * once an opened, closed or not-opened callback has reported it.
     */
    private var sourceScreen: String = "undetermined"

    private fun onClosedCallback(consentEventListener: ConsentEventListener) =
        OnCloseCallback {
            logger.debug("Consent screen closed")
            screenOpen = false
            consentEventListener.onClosed(sourceScreen)
            sourceScreen = "undetermined"
            // also captures the current callback, the field is replaced by an empty lambda, and
            // then the captured one runs. Because the field is cleared first, a callback that
            // reopens the screen and stores a new exitCallback keeps that new value.
            exitCallback.also { exitCallback = {} }.invoke()
        }

    /**
     * Builds the not-opened handler, which resets the same state as the close handler and then
     * runs the pending exitCallback.
     */
    private fun onScreenOpenCallback(listener: ConsentEventListener) =
        OnCMPNotOpenedCallback {
            logger.debug("Consent screen not opened")
            screenOpen = false
            listener.onNotOpened(sourceScreen)
            sourceScreen = "undetermined"
            exitCallback.also { exitCallback = {} }.invoke()
        }

    private fun onOpenedCallback(consentEventListener: ConsentEventListener) =
        OnOpenCallback {
            logger.debug("Consent screen opened from $sourceScreen")
            consentEventListener.onOpened(fromScreen = sourceScreen)
            // The opened handler clears only sourceScreen. screenOpen and exitCallback are left
            // for the close or not-opened handler.
            sourceScreen = "undetermined"
        }

    private fun innerCreateConsentTool(
        consentEventListener: ConsentEventListener
    ): CMPConsentTool {
        // The three listeners are attached at creation. Afterwards, SDK error-dialog messages go
        // to onDialogError, and network exceptions go to onNetworkError tagged FROM_SDK.
        CMPConsentTool.setLogMode(true)
        return CMPConsentTool.createInstance(
            context,
            config.sdkId,
            config.domain,
            "my_com",
            "",
            5000,
            onOpenedCallback(consentEventListener),
            onClosedCallback(consentEventListener),
            onScreenOpenCallback(consentEventListener)
        ).apply {
            setErrorDialogCmpConsentToolViewListener {
                logger.error("Show dialog error: $it")
                consentEventListener.onDialogError(it)
            }
            setNetworkExceptionListener {
                logger.error("Show dialog network error: $it")
                consentEventListener.onNetworkError(
                    error = it,
                    networkErrorType = ConsentEventListener.NetworkErrorType.FROM_SDK
                )
            }
        }
    }

    private fun disableConsentScreen() {
        logger.debug("Disable showing consent screen")
        // Installs a custom view action that only logs, so a consent view request arriving before
        // enableConsentScreen is swallowed. enableConsentScreen passes null to remove the action.
        consentTool?.setCustomCmpConsentToolViewAction { _, _ ->
            logger.info("Consent screen request ignored")
        }
    }

    private fun enableConsentScreen() {
        logger.debug("Enable showing consent screen")
        consentTool?.setCustomCmpConsentToolViewAction(null)
    }

    /**
     * Reads nativeString as one character per purpose, with ids starting at 1. For example, "101"
     * with id "3" checks index 2 and returns true. Non-numeric ids, zero, negative ids and ids
     * past the end of the string all return false.
     */
    private fun hasConsentManually(nativeString: String, purposeId: String): Boolean {
        val id = try {
            purposeId.toInt()
        } catch (e: NumberFormatException) {
            logger.warn("Error while getting purpose consent manually ", e)
            return false
        }
        val idx = id - 1
        return idx >= 0 && idx < nativeString.length && nativeString[idx] == '1'
    }

    /**
     * Asks the tool for consent to the given purpose. Any exception is logged and counted as no
     * consent.
     */
    private fun CMPConsentTool.hasConsent(context: Context, purposeId: String): Boolean {
        return try {
            hasPurposeConsent(context, purposeId, true)
        } catch (e: Exception) {
            logger.warn("Error while getting purpose consent via tool", e)
            false
        }
    }

    /**
     * Looks up checkAndProceedConsentUpdate by name through Kotlin reflection, makes it accessible
     * and calls it with the context. It then returns storage.isCmpAccepted() rather than the
     * call's own result. A missing method or any exception yields false.
     */
    private suspend fun CMPConsentTool.checkNeedAcceptance(): Boolean {
        val udpMethod = CMPConsentTool::class.functions.find { it.name == "checkAndProceedConsentUpdate" }

        if (udpMethod != null) {
            udpMethod.isAccessible = true
            return try {
                udpMethod.call(this, this@CmpConsentToolWrapper.context)
                storage.isCmpAccepted()
            } catch (e: Exception) {
                logger.error("Error while getting need acceptance state from server", e)
                false
            }
        } else {
            logger.error("Not found method to update server info")
            return false
        }
    }

    fun initConsentManager(
        consentEventListener: ConsentEventListener
    ) {
        logger.info("Init consent manager")
        val controller =
            CmpToolSideEffectsController(storage)

        // saveState runs before creation and restoreState runs in finally, so the stored values
        // come back whether creation succeeds or throws. A creation failure leaves consentTool
        // null and calls onToolCreationError.
        controller.saveState()
        try {
            consentTool = innerCreateConsentTool(consentEventListener)
        } catch (e: Exception) {
            logger.error("Consent tool creation error", e)
            consentEventListener.onToolCreationError()
            consentTool = null
        } finally {
            controller.restoreState()
        }
        logger.info("Consent tool initialization finished")
    }

    fun parsePurposeConsent(purposeConsentString: String?): Boolean {
        val localTool = consentTool
        val forceFromServer = config.isForceCMPServerUpdate

        // With the force flag on and a tool present, each configured purpose id is checked through
        // the tool while the screen is disabled; otherwise the string is parsed. An empty id list
        // makes all() return true. For example, "101" with ids ["1","3"] gives true, and with
        // ["2"] gives false.
        return if (forceFromServer && localTool != null) {
            logger.info("Parse purpose consent via CMP")
            disableConsentScreen()
            val result = config.consentStringsIds.all {
                localTool.hasConsent(context, it)
            }
            enableConsentScreen()
            result
        } else {
            logger.info("Parse purpose consent manually")
            // Without a purpose string, the manual path returns false no matter which ids are
            // configured.
            if (purposeConsentString == null) {
                logger.warn("Purpose consents values not found")
                return false
            }
            config.consentStringsIds.all { id ->
                hasConsentManually(purposeConsentString, id)
            }
        }
    }

    fun openConsentScreen(
        fromScreen: String,
        consentEventListener: ConsentEventListener,
        exitCallback: () -> Unit
    ) {
        // If the tool is missing, exitCallback runs at once and no listener event fires.
        if (!isToolInitialized()) {
            logger.error("Unable to open consent screen from $fromScreen")
            exitCallback.invoke()
            return
        }
        this.exitCallback = exitCallback
        consentEventListener.onScreenOpenRequested(fromScreen)
        sourceScreen = fromScreen

        // If verifyOpenConsentLayer is missing, exitCallback runs immediately and screenOpen stays
        // unchanged. If the call throws, screenOpen is reset after exitCallback runs.
        val openMethod = CMPConsentTool::class.functions.find { it.name == "verifyOpenConsentLayer" }

        if (openMethod == null) {
            logger.error("Unable to open consent screen: method not found")
            exitCallback.invoke()
            return
        }

        openMethod.isAccessible = true
        try {
            screenOpen = true
            openMethod.call(consentTool, context)
        } catch (e: Exception) {
            logger.error("Error while opening consent screen", e)
            exitCallback.invoke()
            screenOpen = false
        }
    }

    fun isScreenOpen(): Boolean =
        screenOpen

    fun isToolInitialized(): Boolean =
        consentTool != null

    /**
     * Unlike openConsentScreen, this stores no exitCallback, leaves screenOpen alone and calls the
     * SDK's openCmpConsentToolView directly. Failures are only logged.
     */
    fun showConsentScreen(fromScreen: String) {
        if (!isToolInitialized()) {
            logger.error("Unable to open consent screen: tool was not initialized")
            return
        }
        sourceScreen = fromScreen
        try {
            consentTool?.openCmpConsentToolView(context)
        } catch (e: Exception) {
            logger.error("Unable to open consent screen", e)
        }
    }

    suspend fun updateNeedAcceptanceStateFromServer(consentEventListener: ConsentEventListener) {
        val tool = consentTool
        if (tool == null) {
            logger.error("Unable to update server state: tool was not initialized")
            return
        }
        logger.info("Request need acceptance state from server")

        // Without a network connection, it reports NO_CONNECTION with "-" as the error text and
        // makes no request.
        if (!NetworkUtils.isNetworkConnected(context)) {
            logger.warn("Will not request need acceptance state: no connection")
            consentEventListener.onNetworkError(
                "-",
                networkErrorType = ConsentEventListener.NetworkErrorType.NO_CONNECTION
            )
            return
        }

        disableConsentScreen()
        // The result is only logged. Callers observe the server state through
        // storage.isCmpAccepted(), which checkNeedAcceptance reads.
        val needAcceptance = tool.checkNeedAcceptance()
        logger.info("Received need-acceptance state from server: $needAcceptance")
        enableConsentScreen()
    }

    /**
     * Keeps the storage request and acceptance values across tool creation so that creation cannot
     * leave its own values behind.
     */
    private class CmpToolSideEffectsController(
        private val storage: ConsentManagerStorage
    ) {

        private var previousSource: String? = null
        private var previousConsent: Boolean? = null

        // Запоминает значения хранилища и подменяет их на время создания CMP SDK
        fun saveState() {
            previousSource = storage.getCmpRequest()
            // The request slot gets the current epoch time in milliseconds as a string, and
            // acceptance is forced to false.
            storage.setCmpRequest(Date().time.toString())
            previousConsent = storage.isCmpAccepted()
            storage.setCmpAcceptance(false)
        }

        fun restoreState() {
            // Saved null values are skipped. A request value that was absent before creation
            // therefore keeps whatever was written during creation. Both fields are cleared, so a
            // second restoreState changes nothing.
            previousSource?.let { storage.setCmpRequest(it) }
            previousSource = null
            previousConsent?.let { storage.setCmpAcceptance(it) }
            previousConsent = null
        }
    }

    companion object
}
