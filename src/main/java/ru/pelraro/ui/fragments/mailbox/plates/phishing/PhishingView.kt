/*
 * Shows the phishing warning plate: one inflated layout with a title, a description and four
 * buttons, each sending its click as an event to the view model. bindState picks the dangerous or
 * fraudulent texts and chooses between the delete and mark-spam buttons. The owner must set
 * viewModel before any click.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.my.mail.R

class PhishingView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defAttr: Int = 0
) : FrameLayout(context, attributeSet, defAttr) {

    /**
     * Property initializers run before init, so the child lookups below find their views before
     * listeners are attached.
     */
    private val contentView: View = inflate(context, R.layout.mailview_phishing_view, null)
    private val titleView: TextView = contentView.findViewById(R.id.phishing_title)
    private val descriptionView: TextView = contentView.findViewById(R.id.phishing_description)
    private val markSpamButton: View = contentView.findViewById(R.id.phishing_mark_spam)
    private val deleteButton: View = contentView.findViewById(R.id.phishing_delete_email)

    /**
     * Read only inside the click listeners, so it may be set after construction as long as that
     * happens before the first click.
     */
    lateinit var viewModel: PhishingViewModel

    init {
        setupListeners()
        addView(contentView)
    }

    fun bindState(state: PhishingViewModel.State) {
        if (state.showDangerousText) {
            titleView.text = resources.getString(R.string.plate_phishing_dangerous_title)
            descriptionView.text = resources.getString(R.string.plate_phishing_dangerous_description)
        } else {
            titleView.text = resources.getString(R.string.plate_phishing_fraudulent_title)
            descriptionView.text = resources.getString(R.string.plate_phishing_fraudulent_description)
        }
        // Exactly one of the two buttons is shown, since isVisible false and isGone true both mean
        // GONE. With showDeleteButton true, delete shows and mark spam hides.
        deleteButton.isVisible = state.showDeleteButton
        markSpamButton.isGone = state.showDeleteButton
    }

    private fun setupListeners() {
        val notSpamButton = contentView.findViewById<View>(R.id.phishing_mark_not_spam)
        val aboutButton = contentView.findViewById<View>(R.id.phishing_about)
        markSpamButton.setOnClickListener { viewModel.handler(PhishingViewModel.Event.SpamClicked) }
        deleteButton.setOnClickListener { viewModel.handler(PhishingViewModel.Event.DeleteClicked) }
        notSpamButton.setOnClickListener { viewModel.handler(PhishingViewModel.Event.NotSpamClicked) }
        aboutButton.setOnClickListener { viewModel.handler(PhishingViewModel.Event.AboutClicked) }
    }
}
