/*
 * Base holder for bar rows; every subclass exposes its bound item, which click handling reads.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.apps.bar.model.SuperAppItem

sealed class SuperAppHolder<T : SuperAppItem>(
    view: View
) : RecyclerView.ViewHolder(view) {

    abstract val superAppItem: SuperAppItem

}
