/*
 * Defines the contract for working with one attachment: action methods such as retry, open, save,
 * share and delete, plus two data channels for results. stateChannel carries the attachment's
 * current State, and Ready holds the loaded request result. eventChannel carries one-off outcomes
 * such as save success or failure, share or open requests, missing network and download progress.
 * statusPlate gives one of four safety markings, including NONE.
 */
package ru.pelraro.ui.attachmentsgallery

import android.net.Uri
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.march.channel.DataChannel
import java.io.File

interface AttachInteractor {

    val stateChannel: DataChannel<AttachInteractor.State>
    val eventChannel: DataChannel<AttachInteractor.Event>

    val statusPlate: AttachStatusPlate
    val isPermissionGranted: Boolean

    fun cancel()
    fun retry()
    fun open()
    fun saveFile()
    fun saveToPath(path: String)
    fun saveToUri(uri: Uri)
    fun share()
    fun delete()
    fun dismiss()
    fun requestPermission()

    sealed class State {
        object Loading : State()
        object Error : State()
        object Empty : State()
        object NeedPermission : State()
        data class Ready(val attach: AttachRequest.Result) : State()
    }

    sealed class Event {
        object SavedToDownload : Event()
        object SavedToUri : Event()
        object SaveAs : Event()
        object ErrorWhileSaving : Event()
        object ErrorNotFound : Event()
        object NoInternetConnection : Event()
        data class SavedToPath(val path: String) : Event()
        data class ErrorWhileSavingToPath(val path: String) : Event()
        data class Share(val file: File) : Event()
        data class Open(val file: File, val withChoice: Boolean) : Event()
        data class ProgressUpdate(val progress: Long, val totalSize: Long) : Event()
    }

    enum class AttachStatusPlate {
        SAFE, DANGEROUS, UNCHECKED, NONE
    }
}
