/*
 * Contract for attaching tags of any type, possibly null, to a view.
 */
package ru.pelraro.portal.app.adapter

import android.view.View

interface TagsInjector {
    fun injectTags(v: View, tags: Any?)
}
