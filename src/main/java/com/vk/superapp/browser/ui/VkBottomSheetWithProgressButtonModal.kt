/*
 * Builds a modal bottom sheet whose content is a vertical pair of buttons, and passes button
 * presses and cancel to the caller's Callback. setParams must be called before the sheet is
 * created, because onCreate turns the params into sheet content before the base class creates it.
 * With no params set, no content is set up.
 */
package com.vk.superapp.browser.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.vk.auth.ui.VkLoadingButton
import com.vk.core.ui.bottomsheet.ModalBottomSheet

/**
 * A sheet with a title, an icon and two buttons. The positive button turns into a progress
 * indicator and the sheet stays open until its owner dismisses it; the negative button closes it.
 */
class VkBottomSheetWithProgressButtonModal : ModalBottomSheet() {

    private var params: Params? = null

    fun setParams(params: Params) {
        this.params = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        params?.let { setUp(createSheetParams(requireContext(), it), null) }
        super.onCreate(savedInstanceState)
    }

    private fun createSheetParams(context: Context, p: Params) = ModalBottomSheet.Params().apply {
        title = p.title
        icon = p.icon
        view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(VkLoadingButton(context).apply {
                text = p.positiveButtonText
                setOnClickListener {
                    // Loading is switched on before the callback runs and is never switched off in
                    // this class; the owner ends it by dismissing the sheet.
                    setLoading(true)
                    p.callback.onPositiveButtonClicked()
                }
            })
            addView(MaterialButton(context).apply {
                text = p.negativeButtonText
                setOnClickListener {
                    p.callback.onNegativeButtonClicked()
                    // The callback runs before dismiss, so the owner handles the choice while the
                    // sheet is still shown.
                    dismiss()
                }
            })
        }
        onCancel = { p.callback.onCancel() }
    }

    class Params(
        val title: String,
        val icon: Drawable,
        val positiveButtonText: String,
        val negativeButtonText: String,
        val callback: Callback,
    )

    interface Callback {
        fun onCancel()
        fun onNegativeButtonClicked()
        fun onPositiveButtonClicked()
    }
}
