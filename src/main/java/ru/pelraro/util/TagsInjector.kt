package ru.pelraro.util

import android.view.View
import com.my.mail.R

/**
 * Marks views with tags that tell their current look: a value under a given tag key, or whether
 * the screen behind the view is darkened.
 */
class TagsInjector {

    fun inject(view: View, key: Int, value: Any?) {
        view.setTag(key, value)
    }

    fun inject(view: View, darkenScreenEnabled: Boolean) {
        view.setTag(R.id.tag_darken_screen_enabled, darkenScreenEnabled)
    }
}
