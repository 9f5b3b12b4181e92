/*
 * A base dialog fragment that inflates a shared popup layout and hands its title, description and
 * image views to subclasses to fill. onCreateView removes the window background and title,
 * inflates the layout, wires the "got it" and close controls to dismiss the dialog, hides the
 * cancel button, and then calls onViewInflated as a hook. onResume stretches the window to full
 * width. The companion's show adds any fragment through a transaction that tolerates saved state.
 */
package ru.pelraro.ui.auth.qr

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R

abstract class LeelooPopupDialog : DialogFragment() {

    @LayoutRes
    private val layoutResId: Int = R.layout.leeloo_popup_dialog

    abstract fun bindTitle(title: TextView)
    abstract fun bindDescription(description: TextView)
    abstract fun bindImage(imageView:  ImageView)

    protected open fun getLayoutResId(): Int{
        return layoutResId
    }

    open fun onViewInflated(){

    }

    protected open fun hideButton(button: Button) {
        button.visibility = View.GONE
    }

    protected open fun bindCloseButton(button: View){
        button.setOnClickListener { dismissOnCloseClick(this, it) }
    }

    protected open fun bindGotItButton(button: Button){
        button.setOnClickListener { dismissOnGotItClick(this, it) }
        button.text = getString(R.string.qr_dialog_got_it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature is only accepted before the dialog's content is set, and DialogFragment
        // sets that content after onCreateView returns.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // An override of getLayoutResId must return a layout whose root is a ViewGroup and which
        // holds every id looked up below. Otherwise the cast fails, or a null view reaches a
        // non-null parameter.
        val root: ViewGroup = inflater.inflate(getLayoutResId(), container, false) as ViewGroup
        bindTitle(root.findViewById(com.vk.qr.R.id.title))
        bindDescription(root.findViewById(R.id.description))
        bindGotItButton(root.findViewById(R.id.next))
        hideButton(root.findViewById(R.id.cancel))
        bindCloseButton(root.findViewById(R.id.close_plate_btn))
        bindImage(root.findViewById(com.vk.qr.R.id.image) as ImageView)

        // Runs after every bind, so subclasses can adjust views that are already filled in.
        onViewInflated()
        return root
    }

    override fun onResume() {
        // Applied on each resume, which sizes the window to full width and content height. The !!
        // means the fragment must have a dialog at this point.
        dialog?.window!!.apply {
            val params = this.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.attributes = params
        }
        super.onResume()
    }

    companion object {
        private fun dismissOnCloseClick(dialog: LeelooPopupDialog, view: View) {
            dialog.dismissAllowingStateLoss()
        }

        private fun dismissOnGotItClick(dialog: LeelooPopupDialog, view: View) {
            dialog.dismissAllowingStateLoss()
        }

        /**
         * commitAllowingStateLoss lets the popup be added even after the activity saved its state,
         * at the risk of losing it on restore. No tag is given.
         */
        fun show(activity: FragmentActivity, fragment: Fragment) {
            activity.supportFragmentManager.beginTransaction().add(fragment, null)
                .commitAllowingStateLoss()
        }

        /**
         * Static entry point for Java callers; it only delegates to show.
         */
        @JvmStatic
        fun showDialog(activity: FragmentActivity, fragment: Fragment) {
            show(activity, fragment)
        }
    }
}
