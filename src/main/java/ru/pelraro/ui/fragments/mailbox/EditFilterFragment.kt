/*
 * Reuses the new-filter screen to edit an existing filter. newInstance puts the filter id and
 * account into the arguments, and initPresenter reads them back to build an edit presenter.
 * updateFilter hands the built parameters to a progress dialog that reports to this fragment with
 * FILTER_ADDED_SUCCESS.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.UpdateFilterProgress
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterPresenter
import ru.pelraro.utils.bundleOf

class EditFilterFragment : NewFilterFragment(), EditFilterPresenter.View {

    companion object {

        @JvmStatic
        fun newInstance(filterId: String, accountName: String): Fragment {
            return EditFilterFragment().apply {
                // These keys must match the ones initPresenter reads.
                arguments = bundleOf(
                    "filter_id" to filterId,
                    "account_name" to accountName,
                )
            }
        }
    }

    override fun initPresenter(savedInstanceState: Bundle?) {
        // A missing account or filter id throws IllegalArgumentException; requireArguments also
        // throws if the fragment has no arguments.
        presenter = presenterFactory.createEditFilterPresenter(
            this,
            requireArguments().getString("account_name") ?: throw IllegalArgumentException("Account is required"),
            requireArguments().getString("filter_id") ?: throw IllegalArgumentException("Filter id is required"),
        )
        // Runs after presenter is assigned and gets savedInstanceState so it can restore state.
        presenter.initialize(requireArguments(), savedInstanceState)
    }

    override fun getTitleRes() = R.string.edit_filter

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(toolbarManager.getConfiguration().getFilterMenu(), menu)
    }

    override fun updateFilter(
        account: String,
        fromEmails: List<String>,
        folderId: Long,
        markAsRead: Boolean,
        applyToInbox: Boolean,
        filterId: String,
    ) {
        val filterParameters = buildFilterParameters(fromEmails, folderId, markAsRead, applyToInbox)
        // The target fragment and request code send the dialog's result back here; the dialog is
        // shown in parentFragmentManager under the "progress_dialog" tag.
        UpdateFilterProgress.newInstance(account, filterParameters, filterId).apply {
            setTargetFragmentWithCode(this@EditFilterFragment, RequestCode.FILTER_ADDED_SUCCESS)
        }.show(parentFragmentManager, "progress_dialog")
    }
}
