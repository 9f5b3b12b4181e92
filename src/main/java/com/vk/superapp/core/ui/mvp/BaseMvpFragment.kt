package com.vk.superapp.core.ui.mvp

import androidx.fragment.app.Fragment

/**
 * A screen of the kit shown as a fragment; its activity offers it the back press first.
 */
abstract class BaseMvpFragment : Fragment() {

    /** True when the screen handled the back press itself (the activity then stays). */
    open fun onBackPressed(): Boolean = false
}
