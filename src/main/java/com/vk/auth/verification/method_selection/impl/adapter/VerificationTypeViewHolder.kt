/*
 * Binds one verification-type row: icon and title come from the item, and the second line shows
 * either a countdown or the item's info depending on its remaining timeout. The row is disabled at
 * the start of every bind and enabled only when the timeout is zero, so a reused holder never
 * keeps the enabled state of a previous row. Clicks map the item to its domain form and report it
 * through the callback given to bind.
 */
package com.vk.auth.verification.method_selection.impl.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.common.R
import com.vk.auth.verification.method_selection.api.MethodSelectorCallback
import com.vk.auth.verification.method_selection.api.MethodSelectorItem
import com.vk.auth.verification.otp.method_selector.data.mapToDomain
import java.util.concurrent.TimeUnit

internal class VerificationTypeViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.vk_auth_method_selector_type_item, parent, false)
) {

    companion object {
        /**
         * Used only for the seconds part of the timer; the minutes part comes from TimeUnit.
         */
        private const val SECONDS_IN_MINUTE = 60
    }

    private val methodSelectedImage: ImageView = itemView.findViewById(R.id.method_selector_type_image)
    private val titleText: TextView = itemView.findViewById(R.id.method_selector_type_title)
    private val methodText: TextView = itemView.findViewById(R.id.method_selector_type_info)
    private val parentLayout: View = itemView.findViewById(R.id.method_selector_type_layout)

    /**
     * A null callback makes the click a no-op, and the clicked view is unused.
     */
    private fun handleTypeClick(callback: MethodSelectorCallback?,model:MethodSelectorItem.VerificationType, view: View) {
        callback?.onTypeClick(model.mapToDomain())
    }

    fun bind(methodSelectorType: MethodSelectorItem.VerificationType, callback: MethodSelectorCallback?) {
        parentLayout.isEnabled = false
        methodSelectedImage.setImageResource(methodSelectorType.iconResId)
        titleText.text = methodSelectorType.title
        // The listener is always set, but Android does not deliver clicks to a view while it is
        // disabled, so only rows with a zero timeout react.
        parentLayout.setOnClickListener{handleTypeClick(callback,methodSelectorType, it)}

        //метод заблокирован, пока идёт таймер
        methodSelectorType.timeoutSeconds.also { seconds ->
            if (seconds != 0) {
                // Example: 125 seconds gives 2 minutes and 5 remaining seconds, both passed as
                // format arguments to the timer string.
                val minutes = TimeUnit.SECONDS.toMinutes(seconds.toLong())
                val remainingSeconds = seconds % SECONDS_IN_MINUTE
                methodText.text = itemView.context.getString(R.string.vk_otp_method_selection_verification_methods_timer, minutes, remainingSeconds)
            } else {
                // Only a zero timeout enables the row and replaces the timer with the item's info
                // text.
                parentLayout.isEnabled = true
                methodText.text =  methodSelectorType.info
            }
        }
    }
}
