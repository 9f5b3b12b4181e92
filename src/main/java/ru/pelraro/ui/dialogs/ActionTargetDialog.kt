/*
 * Runs a serialized search result action from a fragment that shows no dialog window, then turns
 * the action's undo callbacks into a snackbar on the host activity. The action is started through
 * an ActionLauncher bound to this fragment. Results of activities it starts come back to
 * onActivityResult, and only known request codes lead to a restored Detachable being attached
 * here. The fragment dismisses itself once undo starts or expires, while the snackbar callback
 * keeps the Undoable and not the fragment.
 */
package ru.pelraro.ui.dialogs

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.my.mail.R
import ru.pelraro.logic.cmd.UndoListener
import ru.pelraro.logic.cmd.Undoable
import ru.pelraro.logic.content.Detachable
import ru.pelraro.snackbar.SnackbarAdapterCallback
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.adapter.SearchResultAction
import ru.pelraro.ui.fragments.mailbox.ActionLauncher
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.DetachableRegistryImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.sound.Sound
import ru.pelraro.util.sound.SoundService

/**
 * Invisible fragment that runs a [SearchResultAction] and shows the undo snackbar for its result.
 */
class ActionTargetDialog : AbstractAccessDialogFragment(), UndoListener {

    private fun handleUndoResult(data: Intent?) {
        if (data == null) {
            return
        }
        val key = data.getStringExtra("extra_undo")
        if (!TextUtils.isEmpty(key)) {
            // The extra must hold a decimal integer id, since toInt throws on any other text; a
            // null or empty extra is skipped above.
            val id = key!!.toInt()
            @Suppress("UNCHECKED_CAST")
            val detachable = DetachableRegistryImpl.from(context).restore(id) as Detachable<ActionTargetDialog>?

            detachable?.onAttach(this)
        }
    }

    private val actionLauncher = ActionLauncher(this, DefaultMoveCompleteDialogFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With showsDialog off, the fragment shows no window. The action runs only on first
        // creation, so recreating the fragment from saved state does not run it twice.
        showsDialog = false
        if (savedInstanceState == null) {
            executeAction(arguments)
        }
    }

    private fun executeAction(arguments: Bundle?) {
        LOG.i("Start action $arguments")
        if (arguments == null) {
            throw IllegalStateException("No arguments")
        }
        // Arguments come from newInstance. A missing bundle fails above with
        // IllegalStateException, and a missing or wrong action fails this cast.
        val action = arguments.getSerializable(ARG_ACTION) as SearchResultAction
        action.execute(actionLauncher)
    }

    override fun onUndoFinished() {
        LOG.d("Undo expired")
        dismissAllowingStateLoss()
    }

    override fun onUndoStarted(undoable: Undoable, message: String?, sound: Sound?) {
        LOG.d("Undo is ready")
        val onClickListener = View.OnClickListener { undoable.execute() }
        // The host activity must implement SnackbarUpdater, or the cast below throws. The button
        // executes the undoable, and hiding the snackbar calls flush on it.
        val params = SnackbarParams()
            .setDuration(BaseSettingsActivity.getUndoDuration(context).toInt())
            .setMessage(message)
            .setButton(getString(R.string.undo_button), onClickListener)
            .setSnackbarCallback(SnackbarCallback(undoable))
        (activity as SnackbarUpdater).showSnackbar(params)
        if (sound != null) {
            SoundService.getInstance(context).play(sound)
        }
        dismissAllowingStateLoss()
    }

    private class SnackbarCallback(private val undoable: Undoable) : SnackbarAdapterCallback() {

        override fun onHidden() {
            LOG.d("Snackbar dismissed")
            undoable.flush()
        }

        override fun onShown() {
            LOG.d("Snackbar shown")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LOG.d("Result received request=$requestCode result=$resultCode data=$data")
        if (SearchResultAction.requestCodes.contains(requestCode)) {
            handleUndoResult(data)
        }
    }

    companion object {

        private const val ARG_ACTION = "arg_action"

        private val LOG = Log.getLog("ActionTargetDialog")

        fun newInstance(action: SearchResultAction): ActionTargetDialog {
            val bundle = Bundle()
            bundle.putSerializable(ARG_ACTION, action)
            val dialog = ActionTargetDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
