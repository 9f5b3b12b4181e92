/*
 * Creates a full-screen container in code and puts the delegated fragment into it, but only on
 * first creation.
 */
package com.vk.search.restore

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.superapp.core.ui.VkDelegatingActivity

/**
 * Hosts the user search of access restore ([VkRestoreSearchFragment]) started through
 * [VkDelegatingActivity.startForResult].
 */
class VkRestoreSearchActivity : VkDelegatingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would leave two copies.
        if (savedInstanceState == null) openDelegatedFragment(CONTAINER_ID)
    }

    private companion object {
        /**
         * Generated once per process, so recreated activities reuse the same id.
         */
        val CONTAINER_ID = View.generateViewId()
    }
}
