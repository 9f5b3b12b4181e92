/*
 * Helpers for visibility, layout params, padding, a click debounce, accessibility, text-change
 * listening and finding a context's activity. The click lock is a single global timestamp used by
 * setOnClickListenerWithLock and checkViewClickedAndMaybeLock, so an accepted tap on one view
 * blocks taps on every other view using it for the lock period.
 */
package com.vk.core.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.vk.rx.TextViewTextChangeEvent
import io.reactivex.rxjava3.core.Observable

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

/**
 * A missing id throws NullPointerException instead of returning null.
 */
fun <T : View> RecyclerView.ViewHolder.view(@IdRes id: Int): T = itemView.findViewById<T>(id)!!

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    // A view whose params are missing or are not margin params is left unchanged. Assigning the
    // params back makes the view request a new layout.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

fun View.setMarginTop(top: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = top
    layoutParams = params
}

fun View.setLayoutWidth(width: Int) {
    // A view without layout params yet is left unchanged.
    val params = layoutParams ?: return
    params.width = width
    layoutParams = params
}

/**
 * Sides that are not named keep their current padding.
 */
fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom,
) {
    setPadding(left, top, right, bottom)
}

/**
 * Runs the action after every layout of this view, the current one included if it is laid out.
 */
fun View.doOnEachLayout(action: (View) -> Unit) {
    // A view that is waiting for another layout is skipped here; the listener runs the action once
    // that layout is done.
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        action(this)
    }
    // The listener is never removed, so the action runs after every layout for the view's whole
    // life.
    addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> action(view) }
}

/**
 * A global lock against double taps: a click within [CLICK_LOCK_MS] of the last accepted one is
 * refused.
 */
object ViewExtClickLock {
    const val CLICK_LOCK_MS = 400L

    @Volatile
    private var lastClickTime = 0L

    /**
     * True when the click must be ignored; otherwise the click is accepted and the lock is taken.
     */
    @Synchronized
    fun checkAndMaybeLock(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A timestamp of 0 means no click was accepted yet. elapsedRealtime is not moved by
        // wall-clock changes. For example, after an accepted tap at 1000 ms, a tap at 1300 is
        // refused and a tap at 1400 is accepted. Refused taps do not move the timestamp.
        if (lastClickTime != 0L && now - lastClickTime < CLICK_LOCK_MS) {
            return true
        }
        lastClickTime = now
        return false
    }
}

/**
 * Both of these reach the same single lock as setOnClickListenerWithLock.
 */
val viewExtClickLock: ViewExtClickLock
    get() = ViewExtClickLock

fun checkViewClickedAndMaybeLock(): Boolean = ViewExtClickLock.checkAndMaybeLock()

fun View.setOnClickListenerWithLock(listener: (View) -> Unit) {
    setOnClickListener { view ->
        if (!ViewExtClickLock.checkAndMaybeLock()) {
            listener(view)
        }
    }
}

fun View.modifyAccessibilityInfo(modifier: AccessibilityNodeInfoCompat.() -> Unit) {
    // The new delegate replaces any delegate set on the view before. The super call fills in the
    // default info before the modifier adjusts it.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.modifier()
        }
    })
}

fun AccessibilityNodeInfoCompat.roleButton(context: Context) {
    // Reporting the Button class name makes accessibility services announce the view as a button.
    className = android.widget.Button::class.java.name
}

fun AccessibilityNodeInfoCompat.click(context: Context, labelRes: Int) {
    // This adds the click action with a spoken label taken from labelRes.
    addAction(
        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
            AccessibilityNodeInfoCompat.ACTION_CLICK,
            context.getString(labelRes)
        )
    )
}

fun View.requestAccessibilityFocus() {
    // The view is given accessibility focus, and a focus event is sent as well.
    performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
    sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED)
}

/**
 * One description for a view whose text is split among children, e.g. title and subtitle.
 */
fun View.setCompoundContentDescription(vararg parts: CharSequence?) {
    // Null and empty parts are skipped. For example, ("Title", null, "", "Sub") gives "Title,
    // Sub".
    contentDescription = parts.filter { !it.isNullOrEmpty() }.joinToString(", ")
}

fun TextView.addOnTextChangedListener(listener: (String) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is reported as an empty string.
            listener(s?.toString().orEmpty())
        }
    }
    addTextChangedListener(watcher)
    return watcher
}

/**
 * The current text first, then every change, until disposed.
 */
fun TextView.textChangeEvents(): Observable<TextViewTextChangeEvent> = Observable.create { emitter ->
    val view = this
    // The first event carries the whole current text, with start, before and count all 0.
    emitter.onNext(TextViewTextChangeEvent(view, view.text, 0, 0, 0))
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Edits that arrive after disposal are dropped.
            if (!emitter.isDisposed) {
                emitter.onNext(TextViewTextChangeEvent(view, s ?: "", start, before, count))
            }
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }
    view.addTextChangedListener(watcher)
    // Disposing removes the watcher, so the TextView stops calling into the finished emitter.
    emitter.setCancellable { view.removeTextChangedListener(watcher) }
}

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

/**
 * The activity this context belongs to, unwrapping context wrappers; null when there is none.
 */
fun Context.toActivitySafe(): Activity? {
    var context: Context? = this
    while (context != null) {
        if (context is Activity) return context
        // Each ContextWrapper is unwrapped to its base. A context that is not a wrapper ends the
        // walk with null.
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

fun Context.castToActivity(): Activity? = toActivitySafe()

fun Context.startActivityWithNewTaskFlag(intent: Intent) {
    // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag
    // is added only when no activity is found.
    if (toActivitySafe() == null) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}
