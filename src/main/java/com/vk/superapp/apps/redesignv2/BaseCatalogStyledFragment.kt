/*
 * Makes catalog fragments return a styledSak-wrapped context from getContext instead of the
 * context they were attached with.
 */
package com.vk.superapp.apps.redesignv2

import android.content.Context
import com.vk.superapp.core.ui.component.VkSdkFragment
import com.vk.superapp.utils.styledSak

abstract class BaseCatalogStyledFragment : VkSdkFragment() {

    private lateinit var themedContext: Context

    /**
     * Throws before onAttach runs, because the lateinit field is unset until then.
     */
    override fun getContext(): Context = themedContext

    override fun onAttach(context: Context) {
        super.onAttach(context)
        themedContext = context.styledSak()
    }
}
