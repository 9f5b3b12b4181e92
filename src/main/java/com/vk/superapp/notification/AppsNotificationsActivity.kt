/*
 * Hosts AppsNotificationsFragment in a full-screen FrameLayout built in code.
 * startNotificationActivity launches the activity with an explicit intent from the given context.
 * onCreate applies the theme, sets the container as the content view, and adds the fragment under
 * the tag "notifications".
 */
package com.vk.superapp.notification

import com.vk.superapp.ui.R
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.core.ui.component.VkSdkActivity

internal class AppsNotificationsActivity : VkSdkActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that every view created after it uses the SAK
        // theme.
        setTheme(superappInternalUi.getSakTheme(superappUi))
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            id = R.id.vk_miniapp_container_id
        }
        setContentView(
            container,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // After recreation the fragment manager has already restored the old fragment into this
        // container id. Adding it again would stack a duplicate list.
        if (supportFragmentManager.findFragmentById(R.id.vk_miniapp_container_id) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.vk_miniapp_container_id, AppsNotificationsFragment(), "notifications")
                .commitAllowingStateLoss()
        }
    }


    companion object {
        fun startNotificationActivity(context: Context) {
            context.startActivity(Intent(context, AppsNotificationsActivity::class.java))
        }
    }
}
