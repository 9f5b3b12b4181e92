/*
 * Click callback; AbstractAdapter passes the clicked holder and its view.
 */
package ru.pelraro.portal.apps.bar

import android.view.View

interface OnItemClickListener<V> {
    fun onItemClick(value: V, view:View)
}
