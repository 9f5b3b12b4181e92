/*
 * Shows a progress dialog while a folder password login runs, then reports the outcome to an
 * optional host and closes itself. The folder and password travel in the fragment arguments.
 * onAttach reads the accessor, so attachHost must be called before the dialog attaches. onAttach
 * also obtains the interactor and observes its state channel. onCreate then starts the login, but
 * only on a fresh creation with the interactor ready.
 */
package ru.pelraro.ui

import ru.pelraro.util.reporter.LONG
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.reporter.AbstractErrorReporter

open class FolderLoginProgressDialog : DialogFragment() {

    companion object {

        protected fun createArguments(folder: MailBoxFolder, password: String): Bundle {
            // The bundle starts from the base command-complete dialog arguments and adds the
            // folder and password under the keys that onAttach reads back.
            val bundle = BaseCommandCompleteDialog.createArguments(0, R.string.operation_is_in_progress)
            bundle.putSerializable("folder", folder)
            bundle.putString("folderPassword", password)
            return bundle
        }

        @JvmStatic
        fun newInstance(folder: MailBoxFolder, password: String): FolderLoginProgressDialog {
            return FolderLoginProgressDialog().apply { arguments = createArguments(folder, password) }
        }
    }

    private lateinit var interactor: FolderLoginInteractor
    private lateinit var folder: MailBoxFolder
    private lateinit var folderPassword: String

    private var host: FolderPasswordDialogHost? = null

    private var interactorAccessor: InteractorAccessor? = null

    private fun showError(@StringRes textResId: Int) {
        context?.let {
            AbstractErrorReporter.obtain(it)
                .builder()
                .withText(getString(textResId))
                .withPeriod(LONG)
                .report()
        }
    }

    fun clearHost() {
        host = null
    }

    fun requestFolderLogin() {
        // Calling this before onAttach has set interactor, folder and password throws on the
        // lateinit access.
        interactor.loginFolder(folder.id.toLong(), folderPassword)
    }

    fun attachHost(host: FolderPasswordDialogHost?, interactorAccessor: InteractorAccessor?) {
        this.host = host
        this.interactorAccessor = interactorAccessor
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val incomeFolder = requireArguments().getSerializable("folder") as MailBoxFolder?
        val incomePassword = requireArguments().getString("folderPassword")

        // When a value is missing, the lateinit fields stay unset, so the isInitialized check in
        // onCreate skips the login.
        if (incomeFolder == null || incomePassword == null || interactorAccessor == null) {
            dismissAllowingStateLoss()
            return
        }

        folder = incomeFolder!!
        folderPassword = incomePassword!!

        interactor = InteractorObtainers.forFragment(this)
            .get(FolderLoginInteractorImpl::class.java) {
                FolderLoginInteractorImpl(
                    CommonDataManager.from(activity),
                    interactorAccessor!!
                )
            }

        // Every state ends with a dismiss; Error and AccessDenied both show a long error and
        // report onFolderLoginDenied, and they differ only in the message.
        interactor.getStateChannel().observe {
            when {
                it is FolderLoginInteractor.State.Cancelled -> {
                    host?.onFolderLoginCancelled(folder)
                    dismissAllowingStateLoss()
                }
                it is FolderLoginInteractor.State.Error -> {
                    showError(R.string.folder_login_error)
                    host?.onFolderLoginDenied()
                    dismissAllowingStateLoss()
                }
                it is FolderLoginInteractor.State.AccessDenied -> {
                    showError(R.string.folder_login_invalid_password)
                    host?.onFolderLoginDenied()
                    dismissAllowingStateLoss()
                }
                it is FolderLoginInteractor.State.AccessSuccess -> {
                    // The password is stored in the mailbox context only after a confirmed
                    // success, before the host hears of it.
                    val mailboxContext = CommonDataManager.from(context).mailboxContext
                    mailboxContext.addFolderLogin(folder.id.toLong(), folderPassword)
                    host?.onFolderLoginCompleted(folder)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored dialog is closed rather than sending the login again; a fresh one sends it
        // only if onAttach created the interactor.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        } else if (::interactor.isInitialized) {
            requestFolderLogin()
        }
    }

    override fun onDetach() {
        // Once the host is dropped, states arriving after detach reach no host callback.
        clearHost()
        super.onDetach()
    }
}
