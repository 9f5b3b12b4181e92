/*
 * Adds iteration, search and debug-printing helpers to ViewGroup. The loops index children through
 * childCount and getChildAt. printViews recurses into nested ViewGroups and lists only the
 * non-group views, while printChildrens lists direct children only; both write one line per view
 * through print.
 */
package com.vk.core.extensions

import android.view.View
import android.view.ViewGroup

fun ViewGroup.children(): Iterator<View> = ChildViewIterator(this)

/**
 * childCount and the index are read each pass, so removing the current child inside action makes
 * the next one shift into that index and be skipped.
 */
inline fun ViewGroup.forEachChild(action: (View) -> Unit) {
    var i = 0
    while (i < childCount) {
        val child = getChildAt(i)
        action(child)
        i++
    }
}

inline fun ViewGroup.forEachChildIndexed(action: (index: Int, child: View) -> Unit) {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        action(i, child)
    }
}

/**
 * Stops at the first child that matches; with no children it returns false.
 */
inline fun ViewGroup.anyChild(condition: (View) -> Boolean): Boolean {
    var i = 0
    while (i < childCount) {
        val child = getChildAt(i)
        if (condition(child)) {
            return true
        }
        i++
    }
    return false
}

internal fun ViewGroup.printViews(): String {
    return printViews(StringBuilder()).toString()
}

/**
 * A depth-first walk where nested groups add no line of their own, e.g. a FrameLayout holding a
 * LinearLayout with one TextView yields just "TextView".
 */
internal fun ViewGroup.printViews(out: StringBuilder): StringBuilder {
    for (child in children()) {
        if (child is ViewGroup) {
            child.printViews(out)
        } else {
            print(child, out)
        }
    }
    return out
}

internal fun ViewGroup.printChildrens(): String {
    val out = StringBuilder()
    for (child in children()) {
        print(child, out)
    }
    return out.toString()
}

fun ViewGroup.hasChildren() = childCount > 0

/**
 * A null receiver gives false, and indexOfChild is negative for a view that is not a direct child.
 */
fun ViewGroup?.hasChild(child: View) = this != null && indexOfChild(child) >= 0

/**
 * One line per view: its class and, when it has one, its id name.
 */
private fun print(view: View, out: StringBuilder) {
    out.append(view.javaClass.simpleName)
    if (view.id != View.NO_ID) {
        // An id with no resource entry makes getResourceEntryName throw, so the numeric id is
        // printed instead.
        val idName = try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            view.id.toString()
        }
        out.append(" #").append(idName)
    }
    out.append('\n')
}
