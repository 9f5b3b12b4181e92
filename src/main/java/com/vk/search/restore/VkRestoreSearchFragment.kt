package com.vk.search.restore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment

/**
 * The search step of access restore: the user types the name of the account to restore. The query comes
 * back with the restore token ([KEY_QUERY], [KEY_TOKEN]) as the activity result; back gives RESULT_CANCELED.
 */
class VkRestoreSearchFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditText(requireContext()).apply {
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { view, actionId, event ->
                val submit = actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)
                val query = view.text.toString().trim()
                if (submit && query.isNotEmpty()) {
                    activity?.run {
                        setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra(KEY_QUERY, query).putExtra(KEY_TOKEN, arguments?.getString(KEY_TOKEN))
                        )
                        finish()
                    }
                }
                submit
            }
        }

    companion object {
        const val KEY_TOKEN = "restore_token"
        const val KEY_QUERY = "query"

        fun createArgs(token: String): Bundle = Bundle().apply { putString(KEY_TOKEN, token) }
    }
}
