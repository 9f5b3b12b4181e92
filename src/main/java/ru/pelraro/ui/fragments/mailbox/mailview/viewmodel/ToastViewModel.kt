/*
 * Turns effects from the print, file-browser and addresses interactors into on-screen message
 * effects for the mail view. Each interactor's effect flow is mapped to an Effect or to null, and
 * the three mapped flows are passed together to sideEffect. getEffects exposes the result as a
 * MutableEventFlow. The logger and shared scope come from injection and are returned through the
 * SubViewModel overrides.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import com.my.mail.R
import kotlinx.coroutines.flow.map
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.FileBrowserInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.PrintMessageInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class ToastViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    printMessageInteractor: PrintMessageInteractor,
    fileBrowserInteractor: FileBrowserInteractor,
    addressesInteractor: AddressesInteractor
) : SubViewModel() {

    private val effects = sideEffect<Effect>(
        printMessageInteractor.effects.map {
            // A failure to create a directory gives a long message carrying the directory path. A
            // denied permission gives the storage-permission message. Any other print effect maps
            // to null.
            when (it) {
                is PrintMessageInteractor.Effect.DirectoryCreatingError -> Effect.ShowLongPeriodInfoMessage(R.string.directory_not_exist, it.directoryPath)
                is PrintMessageInteractor.Effect.PermissionDenied -> Effect.ShowStoragePermissionDeniedMessage
                else -> null
            }
        },
        fileBrowserInteractor.effects.map {
            when (it) {
                is FileBrowserInteractor.Effect.PermissionDenied -> Effect.ShowStoragePermissionDeniedMessage
                else -> null
            }
        },
        addressesInteractor.effects.map {
            // This when has no else branch, so every AddressesInteractor effect type must be
            // listed. When needMute is true it picks user_muted; when false it picks user_unmuted.
            when (it) {
                is AddressesInteractor.Effect.MuteStateChanged -> Effect.ShowInfoMessage(if (it.needMute) R.string.user_muted else R.string.user_unmuted)
            }
        }
    )

    override fun createLogger(): Logger = baseLogger

    override val sharedScope: SharedViewModelScope
        get() = scope

    fun getEffects(): MutableEventFlow<Effect> = effects.value

    sealed interface Effect {
        data class ShowInfoMessage(val resId: Int) : Effect

        data class ShowLongPeriodInfoMessage(val resId: Int, val formatArg: String) : Effect

        object ShowStoragePermissionDeniedMessage : Effect
    }
}
