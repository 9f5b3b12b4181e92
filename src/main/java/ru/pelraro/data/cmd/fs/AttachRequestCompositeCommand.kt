/*
 * Wraps an AttachRequestCommand so that a complete local copy of the attachment is returned
 * straight away and the network is used only when that copy is missing or corrupted. The
 * constructor builds the AttachFileReceiver first and hands the same instance to the inner
 * command, so a later run checks the very receiver the download writes into. Params, the observer
 * list and progress notifications are all delegated to the inner command. A network run sets
 * wasNetworkRequest before the inner command starts and isRequestCompleted after it returns.
 * Equality and hashing use only params, so two commands for the same request compare equal.
 */
package ru.pelraro.data.cmd.fs

import android.content.Context
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.cmd.server.AttachRequestCommand
import ru.pelraro.logic.cmd.AttachFileReceiver
import ru.pelraro.logic.content.AttachUriBuilderVisitor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.CompositeCommand
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.mailbox.cmd.ProgressObservable
import ru.pelraro.network.HostProvider
import ru.pelraro.serverapi.AuthorizationAwareCommand
import ru.pelraro.util.config.MigrateToPostUtils

open class AttachRequestCompositeCommand : CompositeCommand<CommandStatus<*>>, ProgressObservable<AttachRequest.ProgressData>, AttachRequest.Command, AuthorizationAwareCommand {
    override fun getParams(): AttachRequest.Params {
        return attachRequestCommand.params
    }

    override fun getObservers(): List<ProgressListener<AttachRequest.ProgressData>> {
        return attachRequestCommand.observers
    }

    val context: Context

    /**
     * Inner command that does the network download; it owns the params and the observer list that
     * this class exposes.
     */
    private val attachRequestCommand: AttachRequestCommand

    /**
     * Constructor params kept for the local-file shortcut, which reads the attachment's declared
     * size from them.
     */
    private val requestParams: AttachRequestCommand.Params
    private val fileReceiver: AttachFileReceiver

    /**
     * Set to true only when onExecuteCommands falls through to the inner command; it stays false
     * when the local file is served.
     */
    var wasNetworkRequest: Boolean = false

    /**
     * Set once the inner command returns, whatever status it produced; it is never set on the
     * local-file path.
     */
    var isRequestCompleted: Boolean = false
        private set

    val attachRequestParams: AttachRequestCommand.Params
        get() {
            return attachRequestCommand.params
        }

    /**
     * Same as the main constructor with no HostProvider, which is passed to the inner command as
     * null.
     */
    constructor(
        context: Context,
        params: AttachRequestCommand.Params,
        listener: ProgressListener<AttachRequest.ProgressData>?,
        isUnifiedDownloadEnabled: Boolean
    ) : this(
        context = context,
        params = params,
        host = null,
        listener = listener,
        isUnifiedDownloadEnabled = isUnifiedDownloadEnabled
    )

    constructor(
        context: Context,
        params: AttachRequestCommand.Params,
        host: HostProvider?,
        listener: ProgressListener<AttachRequest.ProgressData>?,
        isUnifiedDownloadEnabled: Boolean
    ) : super() {
        this.context = context
        this.requestParams = params
        // Created before the inner command because that command takes this receiver as its file
        // sink.
        this.fileReceiver = AttachFileReceiver(
            context,
            params.login,
            params
        )

        // isUnifiedDownloadEnabled only configures the AttachUriBuilderVisitor, while the flag
        // from MigrateToPostUtils is read from the context at construction time.
        attachRequestCommand = AttachRequestCommand(
            context,
            params,
            host,
            listener,
            fileReceiver,
            MigrateToPostUtils.isMigrateToPost11981Enabled(context),
            AttachUriBuilderVisitor(context, isUnifiedDownloadEnabled)
        )
    }

    override fun addObserver(observer: ProgressListener<AttachRequest.ProgressData>) {
        this.attachRequestCommand.addObserver(observer)
    }

    /**
     * Forwards to the inner command's observers; progress may be null.
     */
    fun notifyObservers(progress: AttachRequest.ProgressData?) {
        this.attachRequestCommand.notifyObservers(progress)
    }

    override fun removeObserver(observer: ProgressListener<AttachRequest.ProgressData>) {
        this.attachRequestCommand.removeObserver(observer)
    }

    override fun onExecuteCommands(): CommandStatus<*> {
        // Serve the attach from the local file if it is already complete
        if (this.fileReceiver.hasContent() && !this.fileReceiver.isFileCorrupted) {
            // Progress equal to the attachment's declared size is pushed through the receiver, so
            // the shortcut still reports a full transfer.
            this.fileReceiver.notifyObservers(AttachRequest.ProgressData(this.requestParams.attach.fileSizeInBytes))
            return CommandStatus.OK(AttachRequest.Result(this.fileReceiver.file, this.fileReceiver.contentLength))
        }
        wasNetworkRequest = true
        // The inner command's own status becomes this command's result, unchanged.
        val status = executeCommand(this.attachRequestCommand) as CommandStatus<*>
        isRequestCompleted = true
        return status
    }

    /**
     * Returns the result held by the composite, cast to CommandStatus.
     */
    override fun getCommandStatus(): CommandStatus<*> {
        return getResult() as CommandStatus<*>
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        val that = other as AttachRequestCompositeCommand

        if (params != that.params) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // With the start value 0 this is just params.hashCode(), which keeps it consistent with
        // equals.
        result = 31 * result + params.hashCode()
        return result
    }
}
