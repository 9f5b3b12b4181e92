/*
 * Reads the device's accessibility settings and shapes how views are presented to accessibility
 * services. getInclusiveSettings collects font scale, the bold-text weight adjustment and several
 * system flags into one InclusiveSettings. Each flag falls back to false when its settings read
 * throws. Most view helpers end in the View.setAccessibilityDelegateCompat extension, which
 * installs a new AccessibilityDelegateCompat, so on any one view the last helper called replaces
 * the delegate set by an earlier one. The spoken-feedback result is held in two object-level flags
 * that every caller shares, and withAnnouncement relies on focusAndAnnounce to search a view tree
 * from its last child backwards.
 */
package ru.pelraro.ui.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import kotlin.math.roundToInt
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.util.log.Log

object AccessibilityUtils {
    /**
     * A single tagged logger that every settings read below uses to report the value it found or
     * the failure it hit.
     */
    private val log = Log.getLog("AccessibilityUtils")

    /**
     * Only ever set to true, and only inside isAccessibilityEnabled; its value means nothing until
     * accessibilityChecked is true.
     */
    private var accessibilityEnabled = false
    /**
     * Becomes true after the first check, whatever that check found, so the system is queried at
     * most once for this object.
     */
    private var accessibilityChecked = false
    /**
     * Builds a snapshot of the settings on each call, but the accessibility part may be a cached
     * value from an earlier call.
     */
    @JvmStatic
    fun getInclusiveSettings(context: Context): InclusiveSettings {
        // Rounds the scale to two decimals through an integer percent: 1.149999 × 100 = 114.9999,
        // which rounds to 115 and gives 1.15.
        val fontScale = (context.resources.configuration.fontScale * 100).roundToInt() / 100f
        // Below API 31 the configuration has no weight adjustment, so -1 is reported to mark it as
        // absent.
        val weightAdjustment = if (SdkUtils.isAtLeastApi31()) context.resources.configuration.fontWeightAdjustment else -1
        val isAccessibilityEnabled = context.isAccessibilityEnabled()
        val isHighTextContrastEnabled = context.isHighTextContrastEnabled()
        val isColorInversionEnabled = context.isColorInversionEnabled()
        val isDaltonizerEnabled = context.isDaltonizerEnabled()
        return InclusiveSettings(
            isAccessibilityEnabled = isAccessibilityEnabled,
            fontScale = fontScale,
            boldTextMode = weightAdjustment,
            colorInversion = isColorInversionEnabled,
            highContrast = isHighTextContrastEnabled,
            colorCorrection = isDaltonizerEnabled
        )
    }

    private fun Context.isDaltonizerEnabled() : Boolean {
        return try {
            // The default 0 means a missing key reads as disabled instead of throwing; any other
            // exception is caught and also gives false.
            val daltonizer = Settings.Secure.getInt(
                contentResolver,
                "accessibility_display_daltonizer_enabled", 0
            )
            (daltonizer == 1).also {
                log.d("Display daltonizer is $it")
            }
        } catch (exception: Exception) { false.also { log.d("Display daltonizer is undefined") } }
    }

    private fun Context.isColorInversionEnabled(): Boolean {
        // This read has no default, so a missing key throws and sends control to the System
        // "high_contrast" fallback below.
        val inverting = try {
            Settings.Secure.getInt(
                contentResolver,
                "accessibility_display_inversion_enabled"
            )
        } catch (exception: Exception) {
            try {
                Settings.System.getInt(
                    contentResolver,
                    "high_contrast",
                    0
                )
            } catch (exception: Exception) {
                // Returns from the whole function, so the logging after the try block is skipped
                // when both reads fail.
                return false.also { log.d("inversion  or negative colour is undefined") }
            }
        }
        // Only the exact value 1 counts as enabled; 0 or any other number gives false.
        val isInvertingEnabled = inverting == 1
        log.d("inversion  or negative colour value is $isInvertingEnabled")
        return isInvertingEnabled
    }

    private fun Context.isHighTextContrastEnabled() : Boolean {
        return try {
            // The default 0 makes an absent key read as disabled; only a thrown exception reaches
            // the catch branch.
            val inverting = Settings.Secure.getInt(contentResolver, "high_text_contrast_enabled", 0)
            (inverting == 1).also { log.d("inversion  or negative colour value is $it") }
        } catch (exception: Exception) { false.also { log.d("High text contrast undefined") } }
    }

    /**
     * Static wrapper over the Context extension, so it shares the same cached result.
     */
    @JvmStatic
    fun isAccessibilityEnabled(context: Context): Boolean = context.isAccessibilityEnabled()

    // The result is computed once and cached for the process lifetime.
    @JvmName("isAccessibilityEnabledFor")
    fun Context.isAccessibilityEnabled(): Boolean {
        // On the first call, true is recorded only when the manager exists, reports itself
        // enabled, and lists at least one spoken-feedback service; every other case caches false.
        if (!accessibilityChecked) {
            val list = (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
                ?.takeIf { it.isEnabled }
                ?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)

            // A null list, from a missing or disabled manager, is treated the same as an empty
            // one.
            if (!list.isNullOrEmpty()) {
                accessibilityEnabled = true
            }
            accessibilityChecked = true
        }
        return accessibilityEnabled
    }

    /**
     * Ignores the command arguments and reports the action as handled even when performClick
     * returns false.
     */
    private val viewClickPerformer: (View, AccessibilityViewCommand.CommandArguments?) -> Boolean = { view, _ ->
        view.performClick()
        true
    }

    /**
     * Sets the given delegate directly, replacing any delegate installed earlier by the helpers in
     * this object.
     */
    @JvmStatic
    fun View.setAccessibilityDelegate(accessibilityDelegateCompat: AccessibilityDelegateCompat) {
        ViewCompat.setAccessibilityDelegate(this, accessibilityDelegateCompat)
    }

    /**
     * Static form of [setAccessibilityDelegateCompat] for callers that pass the view as the first
     * argument; every callback left out keeps its default.
     */
    @JvmStatic
    fun setAccessibilityDelegateCompatWithDefaults(
        view: View,
        sendAccessibilityEvent: (host: View?, eventType: Int) -> Unit = { _, _ -> },
        sendAccessibilityEventUnchecked: (host: View?, event: AccessibilityEvent?) -> Unit = { _, _ -> },
        onPopulateAccessibilityEvent: (host: View?, event: AccessibilityEvent?) -> Unit = { _, _ -> },
        onInitializeAccessibilityEvent: (host: View?, event: AccessibilityEvent?) -> Unit = { _, _ -> },
        onInitializeAccessibilityNodeInfo: (host: View?, info: AccessibilityNodeInfoCompat?) -> Unit = { _, _ -> },
        onRequestSendAccessibilityEvent: (host: ViewGroup, child: View, event: AccessibilityEvent) -> Boolean = { _,_,_ -> false },
        performAccessibilityAction: (host: View, action: Int, args: Bundle?) -> Boolean = { _,_,_ -> false }
    ) = view.setAccessibilityDelegateCompat(
        sendAccessibilityEvent, sendAccessibilityEventUnchecked, onPopulateAccessibilityEvent,
        onInitializeAccessibilityEvent, onInitializeAccessibilityNodeInfo, onRequestSendAccessibilityEvent,
        performAccessibilityAction
    )

    /**
     * View-first form of [setAccessibilityDelegateCompat] for callers that pass the view and the
     * callbacks positionally; a null callback keeps its default. [setClassName] is the node info
     * callback.
     */
    @JvmStatic
    @JvmName("setAccessibilityDelegateCompatOf")
    fun setAccessibilityDelegateCompat(
        view: View,
        sendAccessibilityEvent: ((host: View?, eventType: Int) -> Unit)? = null,
        sendAccessibilityEventUnchecked: ((host: View?, event: AccessibilityEvent?) -> Unit)? = null,
        onPopulateAccessibilityEvent: ((host: View?, event: AccessibilityEvent?) -> Unit)? = null,
        onInitializeAccessibilityEvent: ((host: View?, event: AccessibilityEvent?) -> Unit)? = null,
        setClassName: ((host: View?, info: AccessibilityNodeInfoCompat?) -> Unit)? = null,
        onRequestSendAccessibilityEvent: ((host: ViewGroup, child: View, event: AccessibilityEvent) -> Boolean)? = null,
        performAccessibilityAction: ((host: View, action: Int, args: Bundle?) -> Boolean)? = null
    ) = view.setAccessibilityDelegateCompat(
        sendAccessibilityEvent ?: { _, _ -> },
        sendAccessibilityEventUnchecked ?: { _, _ -> },
        onPopulateAccessibilityEvent ?: { _, _ -> },
        onInitializeAccessibilityEvent ?: { _, _ -> },
        setClassName ?: { _, _ -> },
        onRequestSendAccessibilityEvent ?: { _, _, _ -> false },
        performAccessibilityAction ?: { _, _, _ -> false }
    )

    /**
     * Installs a delegate that wraps each callback around the library default, and replaces
     * whatever delegate the view had before.
     */
    @JvmStatic
    fun View.setAccessibilityDelegateCompat(
        sendAccessibilityEvent: (host: View?, eventType: Int) -> Unit = { _, _ -> },
        sendAccessibilityEventUnchecked: (host: View?, event: AccessibilityEvent?) -> Unit = { _, _ -> },
        onPopulateAccessibilityEvent: (host: View?, event: AccessibilityEvent?) -> Unit = { _, _ -> },
        onInitializeAccessibilityEvent: (host: View?, event: AccessibilityEvent?) -> Unit = { _, _ -> },
        onInitializeAccessibilityNodeInfo: (host: View?, info: AccessibilityNodeInfoCompat?) -> Unit = { _, _ -> },
        onRequestSendAccessibilityEvent: (host: ViewGroup, child: View, event: AccessibilityEvent) -> Boolean = { _,_,_ -> false },
        performAccessibilityAction: (host: View, action: Int, args: Bundle?) -> Boolean = { _,_,_ -> false }
    ) {
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                // The default behaviour runs first and the callback runs after it, so the callback
                // adds to the default work instead of replacing it; the next four overrides follow
                // the same order.
                override fun sendAccessibilityEvent(host: View, eventType: Int) {
                    super.sendAccessibilityEvent(host, eventType)
                    sendAccessibilityEvent(host, eventType)
                }

                override fun sendAccessibilityEventUnchecked(
                    host: View,
                    event: AccessibilityEvent
                ) {
                    super.sendAccessibilityEventUnchecked(host, event)
                    sendAccessibilityEventUnchecked(host, event)
                }

                override fun onPopulateAccessibilityEvent(
                    host: View,
                    event: AccessibilityEvent
                ) {
                    super.onPopulateAccessibilityEvent(host, event)
                    onPopulateAccessibilityEvent(host, event)
                }

                override fun onInitializeAccessibilityEvent(
                    host: View,
                    event: AccessibilityEvent
                ) {
                    super.onInitializeAccessibilityEvent(host, event)
                    onInitializeAccessibilityEvent(host, event)
                }

                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    // Running super first lets the callback override fields such as className that
                    // the default fills in.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    onInitializeAccessibilityNodeInfo(host, info)
                }

                override fun onRequestSendAccessibilityEvent(
                    host: ViewGroup,
                    child: View,
                    event: AccessibilityEvent
                ): Boolean {
                    // The callback is asked first; a true result is returned as is and super is
                    // skipped, while the default false hands the decision to super.
                    return if (onRequestSendAccessibilityEvent(host, child, event)) true else super.onRequestSendAccessibilityEvent(host, child, event)
                }

                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?
                ): Boolean {
                    // With the default callback returning false, every action, click included,
                    // falls through to the library default handling.
                    return if (performAccessibilityAction(host, action, args)) true else super.performAccessibilityAction(host, action, args)
                }
            }
        )
    }

    /**
     * Plain-argument form of [setAccessibilityRole] for callers that pass the view in.
     */
    @JvmStatic
    @JvmName("setAccessibilityRoleOf")
    fun setAccessibilityRole(view: View?, clazz: Class<*>) {
        // Forwards to the nullable extension, so a null view is allowed here too.
        view.setAccessibilityRole(clazz)
    }

    /**
     * Makes services see the view as the given class, for example Button::class.java gives
     * "android.widget.Button"; a null view does nothing.
     */
    @JvmStatic
    fun View?.setAccessibilityRole(clazz: Class<*>) {
        this ?: return
        this.setAccessibilityDelegateCompat(
            onInitializeAccessibilityNodeInfo = { _, info ->
                info?.setClassName(clazz.name)
            }
        )
    }

    /**
     * Replaces the field's delegate with one that fills the hint and, when className is not null,
     * the class name reported for the node.
     */
    @JvmStatic
    fun setHintInfo(editField: EditText?, hint: String?, @Suppress("SameParameterValue") text: String?, className: String?) {
        editField?.setAccessibilityDelegateCompat(
            onInitializeAccessibilityNodeInfo = { _, info ->
                if (info != null) {
                    // A non-empty hint wins, then text, then the empty string: hint "" with text
                    // "Name" gives "Name", and hint null with text null gives "".
                    info.hintText = hint.takeIf { it.isNullOrEmpty().not() } ?: text ?: ""
                    className?.let {
                        info.className = it
                    }
                }
            }
        )
    }

    /**
     * Returns true once some view has taken accessibility focus and been announced, which stops
     * the search at every level above.
     */
    private fun focusAndAnnounce(view: View, announceText: String): Boolean {
        if (view is ViewGroup) {
            if (view.childCount > 0) {
                // Children are visited from last to first, and each child's subtree is searched
                // depth-first before any sibling.
                for(i in (view.childCount - 1) downTo 0) {
                    val childView = view.getChildAt(i)
                    if (focusAndAnnounce(childView, announceText)) return true
                    // When the last child's subtree finds nothing and this group is focusable, the
                    // group takes focus itself, so earlier children are searched only when the
                    // group is not focusable.
                    if (view.isFocusable) {
                        view.performAccessibilityAction(ACTION_ACCESSIBILITY_FOCUS, null)
                        view.announceForAccessibility(announceText)
                        return true
                    }
                }
            }
        } else {
            if (view.isFocusable) {
                view.performAccessibilityAction(ACTION_ACCESSIBILITY_FOCUS, null)
                view.announceForAccessibility(announceText)
                return true
            }
        }
        // A group with no children returns false here even when it is focusable itself.
        return false
    }

    /**
     * Gives each direct child of the menu container a Button class name, which replaces any
     * delegate those children already had.
     */
    @JvmStatic
    fun updateRolesForToolbar(menuViewContainer: View, lifecycleOwner: LifecycleOwner) {
        // The block goes to runDelayed with 300L, and when it runs it does nothing unless the
        // owner is at least STARTED; a container that is not a ViewGroup is also skipped.
        menuViewContainer.runDelayed({
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                (menuViewContainer as? ViewGroup)?.children?.forEach { actionView ->
                    actionView.setAccessibilityDelegateCompat(
                        onInitializeAccessibilityNodeInfo = { _, info ->
                            info?.className = Button::class.java.name
                        }
                    )
                }
            }
        }, 300L)
    }

    /**
     * Ignores whether any view took focus and always returns the receiver, so the call can be
     * chained.
     */
    fun View.withAnnouncement(announceText: String): View {
        focusAndAnnounce(this, announceText)
        return this
    }

    fun View.replaceClickAction(toDoName: String) {
        ViewCompat.replaceAccessibilityAction(
            this,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            toDoName,
            viewClickPerformer
        )
    }

    /** View-first form of [replaceClickAction]. */
    @JvmStatic
    @JvmName("replaceClickActionOf")
    fun replaceClickAction(view: View, toDoName: String) = view.replaceClickAction(toDoName)

    /** View-first form of [setStateDescription]. */
    @JvmStatic
    @JvmName("setStateDescriptionOf")
    fun setStateDescription(view: View, stateDescription: String) = view.setStateDescription(stateDescription)

    /** Info-first form of [setCheckBoxRole]. */
    @JvmStatic
    @JvmName("setCheckBoxRoleOf")
    fun setCheckBoxRole(info: AccessibilityNodeInfoCompat) = info.setCheckBoxRole()

    /**
     * Setting className alone changes the role services report for this node; the node's other
     * fields are left as they are.
     */
    fun AccessibilityNodeInfoCompat.setButtonRole() {
        className = Button::class.java.name
    }

    @Suppress("unused")
    fun AccessibilityNodeInfoCompat.setCheckBoxRole() {
        className = CheckBox::class.java.name
    }

    fun View.setStateDescription(stateDescription: String) {
        ViewCompat.setStateDescription(this, stateDescription)
    }

    /**
     * Its invoke signature matches the node-info callback of setAccessibilityDelegateCompat, so an
     * instance can be passed there directly; a null info is ignored.
     */
    private class SetAccessibilityStateDescriptionAction (private val text: String) :
        (View?, AccessibilityNodeInfoCompat?) -> Unit {
        override fun invoke(view: View?, info: AccessibilityNodeInfoCompat?) {
            info?.stateDescription = text
        }
    }


    /**
     * Reports the list to accessibility services as a one-column collection whose row count leaves
     * out unvoicedElementsCount items.
     */
    class RecyclerAsTabViewDelegate(
        recyclerView: RecyclerView,
        private val unvoicedElementsCount: Int
    ) : RecyclerViewAccessibilityDelegate(recyclerView) {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            // Super runs first so the collection info set below replaces whatever the default
            // delegate filled in.
            super.onInitializeAccessibilityNodeInfo(host, info)
            if (host is RecyclerView) {
                // A missing adapter counts as zero items.
                val itemCount = host.adapter?.itemCount ?: 0
                // The subtraction happens only when the list has items: 5 items with 2 unvoiced
                // give 3 rows, and 0 items stay 0.
                val realToVoiceItems = if (itemCount > 0) {
                    itemCount - unvoicedElementsCount
                } else {
                    itemCount
                }
                // Arguments are rows, columns, not hierarchical, and selection mode 1, which is
                // single selection.
                info.setCollectionInfo(CollectionInfoCompat.obtain(realToVoiceItems, 1, false, 1))
            }
        }
    }
}
