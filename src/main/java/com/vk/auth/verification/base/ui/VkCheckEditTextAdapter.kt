/*
 * Renders a row of single-character code inputs in a RecyclerView, one item per digit, and routes
 * typing and delete key presses to an InputCallback along with the item's position. The owner sets
 * the item count through setDigitsNum. Each holder inflates its own EditText and exposes it
 * through InputController, so focus, enabled state, error background and text can be driven from
 * outside.
 */
package com.vk.auth.verification.base.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.common.R
import com.vk.core.extensions.addOnTextChangedListener
import com.vk.core.extensions.setMargins
import com.vk.core.util.Screen

/**
 * focusPosition is compared with each bound position, so only that item requests focus on bind. A
 * value outside 0 until the digit count means no item does.
 */
class VkCheckEditTextAdapter(private val inputCallback: InputCallback, private val focusPosition: Int) :
    RecyclerView.Adapter<VkCheckEditTextAdapter.VkCheckEditTextViewHolder>() {

    private var digitsNum: Int = 0

    override fun getItemCount() = digitsNum

    fun setDigitsNum(digitsNum: Int) {
        this.digitsNum = digitsNum
        // Rebinds every item, so setting 6 yields six inputs and setting 0 empties the row.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VkCheckEditTextViewHolder, position: Int) {
        holder.bind(focusPosition == position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VkCheckEditTextViewHolder {
        return VkCheckEditTextViewHolder(parent, inputCallback)
    }

    class VkCheckEditTextViewHolder(
        parent: ViewGroup,
        private val inputCallback: InputCallback
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.vk_auth_check_edit_text_input, parent, false)
    ), InputController {

        private val editText: EditText = itemView.findViewById(R.id.code_edit_text)

        init {
            editText.addOnTextChangedListener {
                // layoutPosition is read when the text changes rather than captured at creation,
                // so the reported index follows the holder's current slot.
                inputCallback.onInput(it.toString(), layoutPosition)
            }
        }

        fun bind(doSetFocus: Boolean) {
            if (doSetFocus) setFocus()

            editText.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_DEL
                ) {
                    inputCallback.onDelete(layoutPosition)
                }
                // Returning false leaves the delete key to the EditText as well, so the character
                // is still removed after onDelete has been called.
                false
            }

            // Narrower side margins on small screens
            if (Screen.getDpDisplaySize(editText.context).x > 320) {
                // A display 360dp wide gets 4dp on each side, while one exactly 320dp wide falls
                // through to 3dp.
                editText.setMargins(Screen.dp(4), 0, Screen.dp(4), 0)
            } else {
                editText.setMargins(Screen.dp(3), 0, Screen.dp(3), 0)
            }
        }

        override val view: View get() = editText

        override fun isNotEmpty() = editText.text.isNotEmpty()

        override fun requestFocus() = editText.requestFocus()

        override fun setEnabled(isEnabled: Boolean) {
            editText.isEnabled = isEnabled
        }

        override fun setFocus() = editText.requestFocus()

        override fun setShowError(show: Boolean) {
            editText.setBackgroundResource(
                if (show) R.drawable.vk_auth_bg_edittext_error
                else R.drawable.vk_auth_bg_edittext
            )
        }

        override fun setText(text: String) {
            editText.setText(text)
        }

        companion object
    }

}
