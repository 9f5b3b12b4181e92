/*
 * Lets a developer create a brief note from two text fields and shows the answer as a toast.
 * onViewCreated binds the views first, because the click listener reads them. It then collects the
 * view model's eventFlow on the fragment lifecycle and passes each emitted string, either a note
 * uid or an error text, to showMessage.
 */
package ru.pelraro.ui.portal.dev.settings.notes.api

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle

/**
 * Фрагмент для запросов к источнику данных от лица пользователя
 */
@AndroidEntryPoint
class NotesUserActionsFragment : Hilt_NotesUserActionsFragment() {

    private var titleInput: EditText? = null
    private var contentInput: EditText? = null
    private var createButton: Button? = null

    val viewModel by viewModels<NotesActionsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.notes_list_actions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        bindViews()

        collectOnFragmentLifecycle(viewModel.eventFlow, this::onCreateBriefNote)

        setupClickListener()
    }

    /**
     * Runs after onCreateView has returned, so view is the inflated layout. Any id missing from it
     * leaves its field null, and a null createButton means no click listener is set.
     */
    private fun bindViews() {
        titleInput = view?.findViewById(R.id.brief_note_title)
        contentInput = view?.findViewById(R.id.brief_note_content)
        createButton = view?.findViewById(R.id.btn_create_brief_note)
    }

    private fun setupClickListener() {
        createButton?.setOnClickListener {
            viewModel.onCreateBriefNote(
                titleInput?.text.toString(),
                contentInput?.text.toString()
            )
        }
    }

    private fun onCreateBriefNote(result: String) {
        showMessage(result)
    }

    /**
     * requireActivity throws if the fragment is not attached to an activity.
     */
    fun showMessage(message: String) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }
}
