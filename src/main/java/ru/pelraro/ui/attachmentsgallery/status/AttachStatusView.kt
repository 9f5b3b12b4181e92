/*
 * Models the status banner for a message's attachments as a closed set of variants, each naming
 * the layout to inflate. inflateInto attaches that layout to the parent and then calls
 * onViewInflated so a variant can fill it in; only the SafeFiles variants override it, to set the
 * tick text from two flags. Each group comes in Normal and Outline styles, and the Dangerous and
 * Unchecked ones are stateless singletons.
 */
package ru.pelraro.ui.attachmentsgallery.status

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.my.mail.R

sealed class AttachStatusView {
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * With attachToRoot true, inflate returns the parent rather than the new layout, so
     * onViewInflated receives the parent; id lookups still reach the inflated children, but a
     * parent that already holds a tick_text view would be matched first.
     */
    fun inflateInto(parent: ViewGroup) {
        LayoutInflater.from(parent.context)
            .inflate(getLayoutId(), parent, true)
            .apply {
                onViewInflated(this)
            }
    }

    open fun onViewInflated(view: View) = Unit

    /**
     * The two flags fix the text once per instance; a new status needs a new instance.
     */
    sealed class SafeFiles(private val allAntivirusChecked: Boolean, private val many: Boolean) : AttachStatusView() {
        class Normal(allAntivirusChecked: Boolean, many: Boolean) : SafeFiles(allAntivirusChecked, many) {
            override fun getLayoutId(): Int = R.layout.safe_files_normal
            override fun onViewInflated(view: View) {
                super.onViewInflated(view)

                val tickText = view.findViewById<TextView>(R.id.tick_text)
                setStatusText(tickText)
            }
        }

        class Outline(allAntivirusChecked: Boolean, many: Boolean) : SafeFiles(allAntivirusChecked, many) {
            override fun getLayoutId(): Int = R.layout.safe_files_outline
            override fun onViewInflated(view: View) {
                super.onViewInflated(view)

                val tickText = view.findViewById<TextView>(R.id.tick_text)
                setStatusText(tickText)
            }
        }

        /**
         * Picks one of four strings: for example, allAntivirusChecked false with many true gives
         * attach_are_safe_maybe, while true with false gives attach_is_safe.
         */
        protected fun setStatusText(textView: TextView) {
            val resId = if (allAntivirusChecked) {
                if (many) R.string.attach_are_safe else R.string.attach_is_safe
            } else {
                if (many) R.string.attach_are_safe_maybe else R.string.attach_is_safe_maybe
            }
            textView.setText(resId)
        }
    }

    /**
     * Without an onViewInflated override, these variants show their layout's text unchanged.
     */
    sealed class DangerousFiles : AttachStatusView() {
        object Normal : DangerousFiles() {
            override fun getLayoutId(): Int = R.layout.safe_files_normal
        }

        object Outline : DangerousFiles() {
            override fun getLayoutId(): Int = R.layout.safe_files_outline
        }
    }

    sealed class UncheckedFiles : AttachStatusView() {
        object Normal : UncheckedFiles() {
            override fun getLayoutId(): Int = R.layout.safe_files_normal
        }

        object Outline : UncheckedFiles() {
            override fun getLayoutId(): Int = R.layout.safe_files_outline
        }
    }
}
