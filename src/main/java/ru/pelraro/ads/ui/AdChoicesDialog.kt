/*
 * Shows a list of strings as a bottom-anchored menu dialog and reports taps by item position.
 * show() builds an AlertDialog whose view is a RecyclerView backed by the inner adapter, displays
 * it through showSafely, then restyles its window. Each row tap can dismiss the dialog and then
 * passes the row position to the listener. The created dialog is kept so dismiss() can close it
 * later.
 */
package ru.pelraro.ads.ui

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ads.R

/**
 * Shows the dialog only when the context can host a window: a null context, an Application context
 * or a finishing Activity causes a silent return.
 */
fun Dialog.showSafely(context: Context?) {
    when {
        context == null -> return
        context is Application -> return
        context is Activity && context.isFinishing -> return
        else -> show()
    }
}

internal class AdChoicesDialog(
    private val context: Context,
    private val items: List<String>,
    private val autoClose: Boolean,
    private val listener: ItemClickListener,
) {
    /**
     * Set by show() and null until then, so dismiss() before show() does nothing.
     */
    private var dialog: Dialog? = null

    companion object

    fun dismiss() {
        dialog?.dismiss()
    }

    fun show() {
        val builder = AlertDialog.Builder(context, R.style.BottomMenuDialog)
        builder.setView(createRecyclerView())
        dialog = builder.create().also {
            // The dialog is stored even when showSafely declines to show it.
            it.showSafely(context)
        }
        // Window attributes are applied after the show attempt: bottom gravity, light dim, full
        // width and content height.
        val window = dialog?.window
        if (window != null) {
            applyWindowStyle(window)
        }
    }

    private fun applyWindowStyle(window: Window) {
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.dimAmount = 0.2f
        params.windowAnimations = R.style.BottomMenuAnimation
        window.attributes = params
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun createRecyclerView(): RecyclerView {
        val recyclerView = RecyclerView(context)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = AdChoicesAdapter()
        return recyclerView
    }

    private inner class AdChoicesAdapter : RecyclerView.Adapter<MenuItemHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ad_choices_action, parent, false)
            // The root of the item layout must be a TextView, otherwise this cast throws.
            val holder = MenuItemHolder(view as TextView)
            view.setOnClickListener {
                if (autoClose) {
                    dismiss()
                }
                // The position is read at tap time, so it follows later list changes. When
                // autoClose is set, the dialog is dismissed before the listener runs.
                listener.onItemClicked(holder.absoluteAdapterPosition)
            }
            return holder
        }

        override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size
    }

    class MenuItemHolder(view: TextView) : RecyclerView.ViewHolder(view) {
        private val textView = view

        fun bind(text: String) {
            textView.text = text
        }
    }

    fun interface ItemClickListener {
        fun onItemClicked(itemPosition: Int)
    }
}
