package ru.pelraro.ui.fragments.mailbox.plates.parentModerate

/**
 * Click handling of the parent moderation plate; ParentModeratePlateView forwards its buttons here.
 */
interface ParentModeratePlateViewPresenter {

    fun onAllowClicked()

    fun onBlockClicked()
}
