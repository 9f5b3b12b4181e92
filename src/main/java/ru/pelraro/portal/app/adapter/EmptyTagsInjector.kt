/*
 * TagsInjector that ignores every call, leaving the view unchanged.
 */
package ru.pelraro.portal.app.adapter

import android.view.View

internal class EmptyTagsInjector : TagsInjector {
    override fun injectTags(v: View, tags: Any?) {
        // no op
    }
}
