/*
 * Builds the parent-moderation plate: a frame holding one inflated layout with a title rendered
 * from an HTML string resource, plus allow and block buttons that forward clicks to the presenter.
 * The owner sets presenter and then calls setUpView, which wires the buttons and attaches the
 * layout.
 */
package ru.pelraro.ui.fragments.mailbox.plates.parentModerate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.my.mail.R

import ru.pelraro.search.common.extension.getViewString

class ParentModeratePlateView(
    context: Context, attributeSet: AttributeSet? = null, defAttr: Int = 0
) : FrameLayout(context, attributeSet, defAttr) {
    /**
     * Inflated without a parent, so it is attached only inside setUpView.
     */
    private val contentView: View = inflate(context, R.layout.mailview_parent_moderate_view, null)
    lateinit var presenter: ParentModeratePlateViewPresenter

    fun setUpView() {
        contentView.findViewById<TextView>(R.id.title).apply {
            text = HtmlCompat.fromHtml(
                this@ParentModeratePlateView.getViewString(R.string.parent_moderate_plate_title),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
        contentView.apply {
            findViewById<View>(R.id.allow_btn)
                .setOnClickListener { presenter.onAllowClicked() }
            findViewById<View>(R.id.block_btn)
                .setOnClickListener { presenter.onBlockClicked() }
        }
        // Detaching first lets setUpView run more than once, because addView throws for a child
        // that already has a parent.
        contentView.apply {
            (parent as? ViewGroup)?.removeView(contentView)
        }.also {
            addView(contentView)
        }
    }
}
