/*
 * Routes results from launched screens back into the filter editor, and handles only successful
 * results that carry data. A chosen folder or a non-blank contact email is passed to
 * NewFilterPresenter. A filter-added result becomes this activity's own result before the
 * presenter handles back navigation.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.app.Activity
import android.content.Intent
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.ActivityResultListener

class FilterActivityResultDelegate(private val activity: Activity, private val presenter: NewFilterPresenter) : ActivityResultListener {
    override fun onActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                RequestCode.MOVE_TO_FOLDER -> {
                    // A missing folder_id extra yields -1, the same value the interactor uses for
                    // "no folder chosen".
                    val folderId = data.getLongExtra("folder_id", -1L)
                    val folderName = data.getStringExtra("folder_name").orEmpty()
                    presenter.onFolderSelected(folderId, folderName)
                }
                RequestCode.ADD_ADDRESS -> {
                    val email = data.getStringExtra("contact_email")
                    if (!email.isNullOrBlank()) {
                        presenter.onEmailClicked(email)
                    }
                }
                RequestCode.FILTER_ADDED_SUCCESS -> {
                    activity.setResult(Activity.RESULT_OK, data)
                    presenter.onBackPressed()
                }
                else -> {}
            }
        }
    }
}
