/*
 * Asks the user to confirm deleting one filter of one account and reports the answer through
 * sendResultWith as DeleteFilterConfirmationResult. newInstance stores the account and filter id
 * in the arguments beside the title and message resources. onAttach reads them back into fields,
 * and onConfirm and onCancel copy those fields into the result Params.
 */
package ru.pelraro.filter.view

import android.app.Activity
import com.my.mail.R
import ru.pelraro.filter.navigation.DeleteFilterConfirmationResult
import ru.pelraro.march.navigation.sendResultWith

class DeleteFilterConfirmationDialog : ConfirmationDialog() {

    /**
     * Both fields are lateinit, so onConfirm or onCancel running before onAttach would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var accountName: String
    private lateinit var filterId: String

    /**
     * Cancelling still sends a result, with isConfirmed = false, so the receiver gets an answer for
     * this account and filter either way.
     */
    override fun onCancel() {
        sendResultWith(
            DeleteFilterConfirmationResult,
            DeleteFilterConfirmationResult.Params(
                isConfirmed = false,
                account = accountName,
                filterId = filterId
            )
        )
    }

    override fun onConfirm() {
        sendResultWith(
            DeleteFilterConfirmationResult,
            DeleteFilterConfirmationResult.Params(
                isConfirmed = true,
                account = accountName,
                filterId = filterId
            )
        )
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The !! fails fast with a NullPointerException when a key is absent, for example when the
        // dialog was not built through newInstance.
        accountName = requireArguments().getString("account")!!
        filterId = requireArguments().getString("filterId")!!
    }

    companion object {

        fun newInstance(
            account: String,
            filterId: String
        ): DeleteFilterConfirmationDialog {
            val dialog = DeleteFilterConfirmationDialog()
            dialog.arguments = ConfirmationDialog
                .createArguments(
                    R.string.delete_filter,
                    R.string.delete_filter_confirmation
                ).apply {
                    // These keys must match the ones onAttach reads. They are added to the bundle
                    // from createArguments, so it holds the title, the message and both ids.
                    putString("filterId", filterId)
                    putString("account", account)
                }
            return dialog
        }
    }
}
