/*
 * Shows the restore-access row: its button displays the item's title and, on click, reports
 * onRestoreClick to the callback given at bind time.
 */
package com.vk.auth.verification.method_selection.impl.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.common.R
import com.vk.auth.verification.method_selection.api.MethodSelectorCallback
import com.vk.auth.verification.method_selection.api.MethodSelectorItem

internal class RestoreAccessViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.vk_auth_method_selector_restore_item, parent, false)
) {

    private val restoreButton: TextView = itemView.findViewById(R.id.method_selector_restore_button)

    /**
     * The clicked view is ignored, and a null callback makes the click do nothing.
     */
    private fun handleRestoreClick(callback: MethodSelectorCallback?, view:View){
        callback?.onRestoreClick()
    }

    fun bind(methodSelectorRestoreType: MethodSelectorItem.RestoreType,callback: MethodSelectorCallback?){
        restoreButton.text = methodSelectorRestoreType.title
        // Each bind replaces the click listener, so a recycled holder reports to the latest
        // callback and never to one from an earlier row.
        restoreButton.setOnClickListener{handleRestoreClick(callback, it)}
    }
}
