/*
 * Developer settings screen for one app id that shows the offline bundle's version and type and
 * lets the user install a test bundle from a zip file or remove it. Clicks go to the presenter,
 * which calls back to open the document picker. The picked Uri is opened as a stream and passed
 * back to the presenter.
 */
package ru.pelraro.ui.portal.dev.settings.offlinebundle

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleVersion
import ru.pelraro.util.log.Log
import ru.pelraro.utils.bundleOf

class OfflineBundleDevSettingsFragment : Fragment(), OfflineBundleDevSettingsPresenter.View {
    /**
     * View references stay nullable so a layout lacking one of the ids leaves that control unset
     * instead of failing, and every use goes through a safe call.
     */
    private var versionView: TextView? = null
    private var typeView: TextView? = null
    private var selectBundleButton: Button? = null
    private var removeBundleButton: Button? = null

    private lateinit var presenter: OfflineBundleDevSettingsPresenter
    private lateinit var appUniqueId: String

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. The OpenDocument contract yields null when the user cancels.
     */
    private val bundlePickerLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            handlePickedBundle(uri)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_offline_bundle_dev_settings, container, false)

    /**
     * Order matters: the app id must be read before the presenter is built, and the buttons must
     * be bound before listeners are attached. The presenter's first screen update runs in a
     * coroutine on the main dispatcher, so it arrives after the views are bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        extractArguments()
        bindViews()
        setClickListeners()
        initPresenter()
    }

    override fun showVersion(version: OfflineBundleVersion) {
        versionView?.text = version.toString()
    }

    override fun showType(type: OfflineBundleType) {
        typeView?.text = when (type) {
            OfflineBundleType.EMBEDDED -> getString(R.string.offline_bundle_embedded_type)
            OfflineBundleType.DOWNLOADED -> getString(R.string.offline_bundle_downloaded_type)
            OfflineBundleType.TEST -> getString(R.string.offline_bundle_test_type)
        }
    }

    override fun setRemoveButtonEnabled(isEnabled: Boolean) {
        removeBundleButton?.isEnabled = isEnabled
    }

    override fun setSelectButtonEnabled(isEnabled: Boolean) {
        selectBundleButton?.isEnabled = isEnabled
    }

    /**
     * A null title or message is left out of the dialog, and the OK button only dismisses it.
     */
    override fun showMessage(title: String?, message: String?) {
        AlertDialog.Builder(requireContext()).apply {
            setPositiveButton(R.string.offline_bundle_dialog_btn_ok) { _, _ -> }
            title?.let { setTitle(it) }
            message?.let { setMessage(it) }
        }.show()
    }

    override fun launchBundlePicker() {
        bundlePickerLauncher.launch(arrayOf("application/zip"))
    }

    private fun initPresenter() {
        presenter = OfflineBundleDevSettingsPresenterImpl(
            context = requireContext(),
            view = this,
            appUniqueId = appUniqueId
        )
    }

    private fun bindViews() {
        versionView = view?.findViewById(R.id.tv_version)
        typeView = view?.findViewById(R.id.tv_type)
        selectBundleButton = view?.findViewById(R.id.btn_select_test_bundle)
        removeBundleButton = view?.findViewById(R.id.btn_remove_test_button)
    }

    private fun setClickListeners() {
        selectBundleButton?.setOnClickListener {
            presenter.pickTestBundle()
        }
        removeBundleButton?.setOnClickListener {
            presenter.removeTestBundle()
        }
    }

    private fun extractArguments() {
        // A missing argument yields an empty id instead of an exception.
        appUniqueId = arguments?.getString(KEY_APP_UNIQUE_ID).orEmpty()
    }

    /**
     * A null Uri (picker cancelled) or a stream that cannot be opened is logged and dropped, so
     * the presenter only receives an open stream, which this method does not close.
     */
    private fun handlePickedBundle(uri: Uri?) {
        if (uri == null) {
            log.e("Error handle pick offline bundle result for $appUniqueId. Uri is null")
            return
        }
        val inputStream = requireActivity()
            .contentResolver
            .openInputStream(uri)
        if (inputStream == null) {
            log.e("Error create input stream from picked offline bundle uri fro $appUniqueId")
            return
        }
        presenter.onTestBundleSelected(inputStream)
    }

    companion object {
        private const val KEY_APP_UNIQUE_ID = "key_app_unique_id"

        private val log = Log.getLog("OfflineBundleDevSettingsFragment")

        /**
         * Stores the id in the fragment arguments, which the framework restores when the fragment
         * is recreated.
         */
        fun newInstance(appUniqueId: String): OfflineBundleDevSettingsFragment {
            return OfflineBundleDevSettingsFragment().apply {
                arguments = bundleOf(
                    KEY_APP_UNIQUE_ID to appUniqueId
                )
            }
        }
    }
}
