/*
 * Displays one image, identified by the URL in its arguments, and routes toolbar actions to an
 * ImageViewerPresenter. The fragment serves as that presenter's View and UriProvider. The
 * presenter is created in onViewCreated and calls back into showProgress, showBitmap, showMessage,
 * showAttachment and showImageUri. For save-as, showAttachment launches a file-browser intent
 * under SAVE_ATTACHMENT. Its result comes back through onRequestResult and the processor, and then
 * through onFolderPicked or onFilePicked to the presenter. The menu is taken from the host
 * activity's toolbar configuration, so that activity must implement ToolbarManagerResolver.
 */
package ru.pelraro.ui.photos

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import java.io.File
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.permissions.PermissionHost
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.view.ImageTransformerView
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.util.log.Log
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.CastUtils

class ImageViewerFragment : AbstractAccessFragment(), ImageViewerPresenter.View, ImageViewerPresenter.UriProvider,
    FileSaver {
    private lateinit var permissionHost: PermissionHost
    private lateinit var presenter: ImageViewerPresenter

    // UI
    private lateinit var imageView: ImageTransformerView
    /**
     * Toggled against imageView by showProgress.
     */
    private lateinit var progress: View

    /**
     * Exactly one of the progress view and the image is visible after each call.
     */
    override fun showProgress(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
        imageView.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun showBitmap(bitmap: Bitmap) {
        imageView.setDrawable(BitmapDrawable(resources, bitmap))
    }

    override fun onRequestResult(
        requestCode: RequestCode,
        result: Int,
        data: Intent?
    ) {
        super.onRequestResult(requestCode, result, data)
        LOG.i("onActivityResult! Request code = $requestCode, result code = $result")
        // Only a successful save-attachment request that returned data is processed; anything else
        // stops after the base handling.
        if (requestCode === RequestCode.SAVE_ATTACHMENT && result == Activity.RESULT_OK && data != null) {
            val processor = FileBrowserIntentProcessorCompat()
            LOG.i("Processing intent")
            // Passes this fragment as the FileSaver that receives the picked folder or file.
            processor.saveResult(data, this)
        }
    }

    override fun onFolderPicked(path: String) {
        presenter.saveToPath(path)
    }

    override fun onFilePicked(uri: Uri) {
        presenter.saveToUri(uri)
    }

    override fun showMessage(msg: Int) {
        // If the fragment is detached and has no context, the message is dropped.
        context?.let { AppReporter.obtain(it).builder().withTextRes(msg).report() }
    }

    override fun showAttachment(attach: MailAttacheEntry) {
        // If there is no activity, nothing is launched and no result will arrive.
        activity?.let {
            val processor = FileBrowserIntentProcessorCompat()
            startActivityForRequest(
                processor.createIntent(
                    it,
                    attach.contentType,
                    attach.fullName
                ), RequestCode.SAVE_ATTACHMENT
            )
            // The custom transition is applied right after the browser activity is started.
            it.overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        permissionHost = PermissionHost(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Relies on the host activity implementing ToolbarManagerResolver, as ImageViewerActivity
        // does.
        val toolbarManager = CastUtils.checkedCast(
            activity,
            ToolbarManagerResolver::class.java
        )
            .getToolbarManager()
        inflater.inflate(toolbarManager.configuration.attachmentsGalleryMenu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.image_viewer_fragment, null)

    /**
     * Each handled item returns true to consume the click, and other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.toolbar_action_save_photo -> {
                presenter.onSaveToDownloadsClicked()
                true
            }
            R.id.toolbar_action_share -> {
                presenter.onShareClicked()
                true
            }
            R.id.toolbar_action_save_as -> {
                presenter.onSaveAsClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Forwarded in full to permissionHost, without calling super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView = view.findViewById(R.id.image)
        progress = view.findViewById(R.id.progress)
        // Throws if the fragment was not created through newInstance.
        val url = requireArguments().getString(URL_EXTRA)!!
        // The presenter exists only from this point on, and the menu handlers and picker callbacks
        // depend on it.
        presenter = presenterFactory.createImageViewerPresenter(this, this, url)
        // Called after both views are bound, since the presenter may call showProgress or
        // showBitmap right away.
        presenter.onViewReady()
    }

    /**
     * Returns null when the fragment is detached.
     */
    override fun getUri(file: File): Uri? = context?.let { MailFileProvider.getUri(it, file) }

    /**
     * Wraps the image URI in an ACTION_SEND intent and lets the user choose the target app.
     */
    override fun showImageUri(imageUri: Uri) {
        val send = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, imageUri)
            type = "image/*"
        }
        startActivity(Intent.createChooser(send, getString(R.string.share_title)))
    }

    companion object {
        private val LOG = Log.getLog("ImageViewerFragment")

        private const val URL_EXTRA = "url_extra"

        /**
         * The URL is kept in the arguments bundle so that it survives when the fragment is
         * recreated.
         */
        fun newInstance(url: String): ImageViewerFragment {
            val fragment = ImageViewerFragment()
            val args = Bundle()
            args.putString(URL_EXTRA, url)
            fragment.arguments = args
            return fragment
        }
    }
}
