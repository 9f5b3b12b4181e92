/*
 * Wraps the activity or fragment that asks for permissions behind one interface, so callers get a
 * Context and an Activity either way. A fragment host returns null for both while its fragment is
 * not attached.
 */
package com.vk.permission

import android.app.Activity
import android.content.Context
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment

/** What asks for permissions: an activity or a fragment; [themeId] styles the rationale dialog (0: host theme). */
sealed class PermissionHost(@StyleRes val themeId: Int) {
    abstract fun retrieveContext(): Context?

    abstract fun retrieveActivity(): Activity?
}

class ActivityHost @JvmOverloads constructor(val activity: Activity, @StyleRes themeId: Int = 0) : PermissionHost(themeId) {
    override fun retrieveContext(): Context = activity

    override fun retrieveActivity(): Activity = activity
}

class FragmentHost @JvmOverloads constructor(val fragment: Fragment, @StyleRes themeId: Int = 0) : PermissionHost(themeId) {
    override fun retrieveContext(): Context? = fragment.context

    override fun retrieveActivity(): Activity? = fragment.activity
}
