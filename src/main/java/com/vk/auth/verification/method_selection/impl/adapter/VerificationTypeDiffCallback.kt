/*
 * Tells the ListAdapter's DiffUtil how to match and compare method-selector items when a new list
 * is submitted.
 */
package com.vk.auth.verification.method_selection.impl.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vk.auth.verification.method_selection.api.MethodSelectorItem

internal class VerificationTypeDiffCallback : DiffUtil.ItemCallback<MethodSelectorItem>() {

    override fun areItemsTheSame(oldItem: MethodSelectorItem, newItem: MethodSelectorItem): Boolean {
        // Identity is the title alone for either subclass, so two items sharing a title count as
        // the same row.
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: MethodSelectorItem, newItem: MethodSelectorItem): Boolean {
        // Items of different subclasses are never equal in content; a verification type changes if
        // its title, info, icon, priority or timeout differs, so a timeout going from 61 to 60
        // triggers a rebind.
        return when {
            oldItem is MethodSelectorItem.RestoreType && newItem is MethodSelectorItem.RestoreType -> {
                oldItem.title == newItem.title
            }
            oldItem is MethodSelectorItem.VerificationType && newItem is MethodSelectorItem.VerificationType -> {
                oldItem.title == newItem.title && oldItem.info == newItem.info && oldItem.iconResId == newItem.iconResId &&
                        oldItem.priority == newItem.priority && oldItem.timeoutSeconds == newItem.timeoutSeconds
            }
            else -> false
        }
    }
}
