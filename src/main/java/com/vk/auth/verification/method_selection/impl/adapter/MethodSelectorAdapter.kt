/*
 * Feeds method-selector items into a RecyclerView with two row kinds, restore rows and
 * verification-type rows. getItemViewType maps each item subclass to a code, onCreateViewHolder
 * builds the holder for that code, and onBindViewHolder casts the item back to its subclass for
 * binding, so the 0 and 1 codes in these methods must stay in step. The listener reaches holders
 * only at bind time and may be null.
 */
package com.vk.auth.verification.method_selection.impl.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.verification.method_selection.api.MethodSelectorCallback
import com.vk.auth.verification.method_selection.api.MethodSelectorItem

internal class MethodSelectorAdapter(
    private var listener: MethodSelectorCallback? = null
) : ListAdapter <MethodSelectorItem, RecyclerView.ViewHolder>(VerificationTypeDiffCallback()) {

    /**
     * The when covers both item subclasses with no else branch; any code returned here also needs
     * a matching branch in onCreateViewHolder, which throws on unknown codes.
     */
    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)) {
            is MethodSelectorItem.RestoreType -> 0
            is MethodSelectorItem.VerificationType -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The casts hold because RecyclerView picked this holder's type from the same position's
        // item through getItemViewType.
        when(holder) {
            is VerificationTypeViewHolder -> holder.bind(item as MethodSelectorItem.VerificationType,listener)
            is RestoreAccessViewHolder -> holder.bind(item as MethodSelectorItem.RestoreType,listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> RestoreAccessViewHolder(parent)
            1 -> VerificationTypeViewHolder(parent)
            else -> error("Unknown viewType = $viewType")
        }
    }

    /**
     * Rows already bound keep the previous listener until they are bound again, because holders
     * receive the listener only in bind.
     */
    fun setOnMethodSelectorListener(listener: MethodSelectorCallback) {
        this.listener = listener
    }
}
