/*
 * Hosts one fragment in a frame container. onCreate applies the SAK theme, builds the content view
 * and records its container id. When that container is still empty, it opens the delegated
 * fragment only if the intent carries a "fragmentClass" extra, and finishes on a missing extra or
 * any exception. A back press goes first to a BaseMvpFragment in that container and reaches the
 * default handling only when the fragment does not consume it.
 */
package com.vk.superapp.browser.internal.ui.identity.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.R
import com.vk.superapp.core.ui.VkDelegatingActivity
import com.vk.superapp.core.ui.mvp.BaseMvpFragment
import com.vk.superapp.core.utils.WebLogger

open class VkIdentityActivity : VkDelegatingActivity() {

    /**
     * Set in onCreate from createContentView; onBackPressed uses it to find the current fragment.
     */
    private var containerId: Int = 0

    protected open fun createContentView(): ContentView {
        val containerView = FrameLayout(this)
        containerView.id = R.id.vk_fragment_container
        return ContentView(containerView, containerView.id)
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(containerId)
        if (currentFragment !is BaseMvpFragment || !currentFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and before the content view is built from it.
        setTheme(superappInternalUi.getSakTheme(superappUi))
        super<VkDelegatingActivity>.onCreate(savedInstanceState)
        val content = createContentView()
        setContentView(content.contentView)
        containerId = content.containerId
        if (supportFragmentManager.findFragmentById(containerId) == null) {
            val clazz = intent
                ?.getSerializableExtra("fragmentClass")
            try {
                if (clazz != null) {
                    openDelegatedFragment(containerId)
                } else {
                    finish()
                }
            } catch (fnf: Exception) {
                WebLogger.e(fnf)
                finish()
            }
        }
    }

    class ContentView(val contentView: View, val containerId: Int)

}
