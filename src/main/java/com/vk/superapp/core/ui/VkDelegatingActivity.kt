/*
 * Launches a host activity whose intent carries a fragment class and its argument bundle, then
 * lets the activity create and attach that fragment. createIntent builds the intent, and start and
 * startForResult send it from a context or a fragment. openDelegatedFragment reads the same two
 * extras back, so both sides must use the same keys.
 */
package com.vk.superapp.core.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.superapp.core.ui.component.VkSdkActivity

abstract class VkDelegatingActivity : VkSdkActivity() {

    companion object {
        @Deprecated("")
        const val KEY_FRAGMENT_CLASS = "fragmentClass"
        const val KEY_FRAGMENT_ARGS = "args"

        @Suppress("DEPRECATION")
        @Deprecated("")
        fun createIntent(
            context: Context,
            activityClass: Class<out VkDelegatingActivity>,
            fragmentClass: Class<out Fragment>,
            args: Bundle,
        ): Intent {
            return Intent(context, activityClass)
                .putExtra(KEY_FRAGMENT_CLASS, fragmentClass)
                .putExtra(KEY_FRAGMENT_ARGS, args).also {
                    // Starting an activity from a context that is not an Activity needs the
                    // new-task flag, or Android refuses the launch.
                    if (context !is Activity) {
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
        }

        @Suppress("DEPRECATION")
        @Deprecated("")
        fun start(
            context: Context,
            activityClass: Class<out VkDelegatingActivity>,
            fragmentClass: Class<out Fragment>,
            args: Bundle,
        ) {
            val intent = createIntent(context, activityClass, fragmentClass, args)
            context.startActivity(intent)
        }

        @Suppress("DEPRECATION")
        @Deprecated("")
        fun startForResult(
            fragment: Fragment,
            activityClass: Class<out VkDelegatingActivity>,
            fragmentClass: Class<out Fragment>,
            args: Bundle,
            requestCode: Int,
        ) {
            val context = fragment.requireContext()
            val intent = createIntent(context, activityClass, fragmentClass, args)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Creates the fragment by reflection with its no-argument constructor, so the class extra must
     * name a Fragment that has one. The non-null cast throws if that extra is absent.
     */
    fun openDelegatedFragment(containerId: Int): Fragment {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val fragmentClass = intent.getSerializableExtra(KEY_FRAGMENT_CLASS) as Class<out Fragment>
        val fragmentArgs = intent.getParcelableExtra<Bundle?>(KEY_FRAGMENT_ARGS)
        // The fragment is added rather than replaced, so each call puts another fragment into the
        // container.
        return fragmentClass.newInstance().apply {
            arguments = fragmentArgs
            supportFragmentManager.beginTransaction()
                .add(containerId, this)
                .commit()
        }
    }
}
