/*
 * Connects the interactor's channels to the View. It subscribes in init, so constructing the
 * presenter is enough to start delivering updates. Each state emission refreshes the folder name,
 * the mark-as-read flag and the sender bubbles. Events open the edit screen, replace the sender
 * list, or show an error toast. User actions are forwarded straight to the interactor.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter

import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractor
import ru.pelraro.utils.StringResolver

class ViewFilterPresenterImpl(
    private val view: ViewFilterPresenter.View,
    private val interactor: ViewFilterInteractor,
    private val stringResolver: StringResolver
) : ViewFilterPresenter {
    init {
        interactor.stateChannel.observe {
            view.apply {
                showFolderName(it.folderName)
                setMarkAsRead(it.markAsRead)
                // The sender list is read from the interactor rather than from the emitted state
                // object.
                showFromEmails(interactor.fromEmails)
            }
        }
        interactor.eventChannel.observe {
            // Any other event type from the shared edit-filter base falls to the else branch and
            // is ignored.
            when (it) {
                is ViewFilterInteractor.EditFilter -> {
                    view.openEditFilter()
                }

                is EditFilterInteractor.FilterFromEmailsLoaded -> {
                    view.showFromEmails(it.getFromEmails())
                }

                is EditFilterInteractor.UnableToLoadFilter -> {
                    view.showToast(stringResolver.getString(R.string.unable_to_load_filter))
                }

                else -> Unit
            }
        }
    }

    /**
     * Called by the fragment with the id returned from the edit screen.
     */
    override fun updateFilter(newFilterId: String) =
        interactor.onFilterUpdated(newFilterId)

    override fun onEditClicked() = interactor.requestEditFilter()
}
