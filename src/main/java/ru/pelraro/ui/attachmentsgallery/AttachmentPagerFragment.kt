/*
 * Shows a message's attachments as swipeable pages and acts as the view for a
 * PagerAttachPresenter. newInstance stores every input in the arguments bundle, which the getters
 * read back on each access; the initial page list comes from the hosting activity. onCreateView
 * must run first, since it builds the pager and adapter; onViewCreated then passes the pager to
 * the host activity and creates the presenter. The presenter calls back to refresh holders with
 * fresh message content, drive a download progress dialog, share files or close the screen, while
 * the save-all and share-all menu items gather every holder's attachment for the presenter.
 */
package ru.pelraro.ui.attachmentsgallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.my.mail.R

import java.io.File

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.permissions.PermissionHost
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ProgressDialogFragment
import ru.pelraro.ui.dialogs.SaveAttachesDialog
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.DestinationToDownloads
import ru.pelraro.util.reporter.AppReporter

class AttachmentPagerFragment :
    AbstractAccessFragment(),
    PagerAttachPresenter.View {

    /**
     * The hosting activity must implement this, because attachmentsProvider casts the activity to
     * it and throws ClassCastException otherwise.
     */
    interface StubAttachmentsProvider {
        fun getAttaches(): List<AttachInformation>
    }

    /**
     * Null when no dialog is tracked; onCreateView looks it up again by tag, so a dialog that
     * outlives the fragment's view is found again.
     */
    private var progressDialog: ProgressDialogFragment? = null

    /**
     * Set in initPager during onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException, and the same holds for adapter.
     */
    private lateinit var pager: AttachmentPager

    private lateinit var adapter : AttachPagerAdapter

    /**
     * Assigned in onViewCreated, so menu actions that call it depend on the view already existing.
     */
    private lateinit var presenter: PagerAttachPresenter

    /**
     * Created in onCreateView; until then permission results are not forwarded.
     */
    private var permissionHost: PermissionHost? = null

    private val currentPosition: Int
        get() = pager.currentItem

    /**
     * requireArguments throws IllegalStateException without arguments, and requireNotNull throws
     * IllegalArgumentException if newInstance stored no value under the key.
     */
    private val from: String
        get() = requireNotNull(requireArguments().getString(EXTRA_FROM_KEY))

    private val startPosition: Int
        get() = readStartPosition(requireArguments())

    private val firstVisiblePosition: Int
        get() = requireArguments().getInt(EXTRA_FIRST_VISIBLE_POS_KEY)

    private val lastVisiblePosition: Int
        get() = requireArguments().getInt(EXTRA_LAST_VISIBLE_POS_KEY)

    private val mailAccount: String
        get() = requireNotNull(requireArguments().getString(EXTRA_MAIL_ACCOUNT_KEY))

    private val mailId: String
        get() = requireNotNull(requireArguments().getString(EXTRA_MAIL_ID_KEY))

    private val folderId: Long
        get() = requireArguments().getLong(EXTRA_FOLDER_ID)

    /**
     * A missing key yields page 0.
     */
    private fun readStartPosition(data: Bundle): Int {
        return data.getInt(EXTRA_START_POS_KEY, 0)
    }

    // The hosting activity supplies the initial attachment list
    private fun attachmentsProvider(): StubAttachmentsProvider {
        return requireActivity() as StubAttachmentsProvider
    }

    /**
     * Builds the adapter from the activity's full list plus the identifiers read from the
     * arguments.
     */
    private fun initPager(root: View, savedInstanceState: Bundle?) {
        pager = root.findViewById<View>(R.id.attachments_viewpager) as AttachmentPager
        pager.pageMargin = resources.getDimensionPixelSize(R.dimen.view_pager_page_margin)
        adapter =
            AttachPagerAdapter(
                context,
                fragmentManager,
                attachmentsProvider().getAttaches(),
                mailAccount,
                mailId,
                from,
                this,
                hasEmptyAttach,
                folderId
            )
        pager.adapter = adapter
        // Only a fresh start jumps to startPosition; after recreation the ViewPager keeps the page
        // it restored from its own saved state.
        if (savedInstanceState == null) {
            pager.currentItem = startPosition
        }
    }

    /**
     * True only when the holders' attachCount values add up to the page count. For example, three
     * pages with counts 1, 1 and 0 give 2 ≠ 3, so it is false.
     */
    private val hasAllAttaches: Boolean
        get() {
            return adapter.attachments.sumOf { it.attachCount } == adapter.count
        }

    /**
     * Defaults to true when the key is absent.
     */
    private val hasEmptyAttach : Boolean
        get() = requireArguments().getBoolean(EXTRA_MAIL_HAS_EMPTY_ATTACH_KEY, true)

    /**
     * Also true with zero holders, so an empty gallery hides the bulk actions too.
     */
    private val hasSingleAttach get() = adapter.attachments.size < 2

    /**
     * Does nothing unless a dialog exists and is showing. The name is ellipsized at the end to the
     * message label's current width and placed on the line after the localized downloading text.
     */
    private fun updateProgress(attachName: String, progress: Long) {
        progressDialog.takeIf { it?.isDialogShowing == true }?.apply {
            val label = messageView
            val name = TextUtils.ellipsize(attachName, label.paint, label.width.toFloat(), TextUtils.TruncateAt.END)
            val message =
                String.format("%s%n%s", this@AttachmentPagerFragment.resources.getString(R.string.downloading_attachment), name)
            setMessage(message)
            // Progress is converted to Int, matching the Int total that showProgressDialog gives
            // the dialog.
            setProgress(progress.toInt())
        }
    }

    /**
     * Adding with commitAllowingStateLoss lets the dialog appear even after state is saved. The
     * tag is what findProgressDialog later searches for.
     */
    private fun showProgressDialog(totalSize : Long) : ProgressDialogFragment {
        val title = resources.getString(R.string.downloading)
        val dialog = SaveAttachesDialog.newInstance(title, totalSize.toInt())
        dialog.setTargetFragment(this, RequestCode.PROGRESS.id())
        requireFragmentManager().beginTransaction().add(
            dialog,
            PROGRESS_DIALOG_TAG
        ).commitAllowingStateLoss()
        return dialog
    }

    /**
     * The safe cast returns null when nothing carries the tag or the fragment found is another
     * type.
     */
    private fun findProgressDialog(): ProgressDialogFragment? =
        requireFragmentManager().findFragmentByTag(
            PROGRESS_DIALOG_TAG
        ) as? ProgressDialogFragment

    /**
     * The dialog is created on the first call with that call's totalSize; while it is tracked,
     * later totals are ignored and only the progress and name change.
     */
    override fun showProgress(progress: Long, totalSize: Long, attachName: String)  {
        if (progressDialog == null) {
            progressDialog = showProgressDialog(totalSize)
        }
        updateProgress(attachName, progress)
    }

    override fun hideProgress() {
        dismissProgress()
    }

    /**
     * The field is cleared even when the dialog was not showing, so the next showProgress builds a
     * new dialog.
     */
    private fun dismissProgress() {
        progressDialog.takeIf { it?.isDialogShowing == true }?.apply {
            dismissAllowingStateLoss()
        }
        progressDialog = null
    }

    /**
     * Converts each file to a content Uri through MailFileProvider and offers them all in one
     * chooser with an empty title. An empty list still launches the chooser, with no streams.
     */
    override fun showFiles(files: List<File>) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND_MULTIPLE
        intent.type = "*/*"

        val uris = ArrayList<Uri>()
        files.forEach {
            uris.add(MailFileProvider.getUri(requireContext(), it))
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        startActivity(Intent.createChooser(intent, ""))
    }

    override fun showMessage(messageRes: Int) {
        val message = getString(messageRes)
        showToast(message)
    }

    override fun showToast(message: String) {
        AppReporter.obtain(activity).builder().withText(message).report()
    }

    /**
     * Ends the screen as cancelled, with a mail_deleted flag the caller can read from the result.
     */
    override fun showStartingState() {
        val intent = Intent().putExtra("mail_deleted", true)
        requireActivity().setResult(Activity.RESULT_CANCELED, intent)
        requireActivity().finish()
    }

    /**
     * Logs the analytics action first, then asks the presenter to save everything to the Downloads
     * location, passed as a Uri string.
     */
    private fun saveAllAttaches() {
        MailAppDependencies.analytics(context).messageAttachAction("SaveAll_Attach_view")
        val attachments: Collection<AttachInformation> = collectAttaches()
        val saveDestination = DestinationToDownloads.getDownloadsUri(requireContext()).toString()
        presenter.onSaveAllAttachesClick(attachments, saveDestination, mailId, from)
    }

    /**
     * Keeps the adapter's page order.
     */
    private fun collectAttaches(): MutableCollection<AttachInformation> {
        val attachments: MutableCollection<AttachInformation> = ArrayList()
        for (holder in adapter.attachments) {
            val info: AttachInformation = holder.getAttach()
            attachments.add(info)
        }
        return attachments
    }

    private fun shareAllAttaches() =
        presenter.onShareAllClick(collectAttaches(), mailId, from)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.attach_pager_fragment, container, false)
        initPager(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Recovers a progress dialog left from before recreation so later progress updates reach
        // it.
        progressDialog = findProgressDialog()
        permissionHost = PermissionHost(this)
        return view
    }

    /**
     * Each holder's fragment is cleared once the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter.attachments.forEach { holder -> holder.clearFragment() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.toolbar_action_save_all_attachments -> {
                saveAllAttaches()
                return true
            }
            R.id.toolbar_action_share_all_attachments -> {
                shareAllAttaches()
                return true
            }
        }
        // For any other item, super is still called but its result is dropped, so this always
        // reports false.
        super.onOptionsItemSelected(item)
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // With fewer than two pages both bulk items are removed outright rather than disabled.
        if(hasSingleAttach) {
            menu.removeItem(R.id.toolbar_action_save_all_attachments)
            menu.removeItem(R.id.toolbar_action_share_all_attachments)
            return
        }
        else if(menu.findItem(R.id.toolbar_action_save_all_attachments) == null || menu.findItem(R.id.toolbar_action_share_all_attachments) == null) {
            return
        }
        val hasAll = hasAllAttaches
        menu.findItem(R.id.toolbar_action_save_all_attachments).isEnabled = hasAll
        menu.findItem(R.id.toolbar_action_share_all_attachments).isEnabled = hasAll
    }

    /**
     * The activity must implement AttachmentPagerHost. The presenter is made only after the pager
     * exists, because onCreated may call back into view methods such as showMessageContent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AttachmentPagerHost).attachPager(pager)
        presenter = presenterFactory.createPagerAttachPresenter(this, mailId)
        presenter.onCreated()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwarded after super; before onCreateView the null host drops the result.
        permissionHost?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun showMessageContent(message: MailMessageContent) = updateAttaches(message)

    /**
     * Rebuilds the source list as ATTACHMENT-disposition attaches, then links, cloud attachments
     * and cloud stock attachments, in that order. Each holder index except startPosition gets the
     * entry at the same index while keeping its preview and current flag; the start page keeps its
     * holder. Example: four holders, startPosition 1 and three fresh entries replace indexes 0 and
     * 2, keep 1, and throw at 3.
     */
    private fun updateAttaches(messageContent: MailMessageContent) {
        val attaches: MutableList<AttachInformation> = ArrayList(
            messageContent.getAttachList(Attach.Disposition.ATTACHMENT)
        )
        attaches.addAll(messageContent.attachLinksList)
        attaches.addAll(messageContent.attachmentsCloud)
        attaches.addAll(messageContent.attachmentsCloudStock)
        // A copy, so holders are swapped without touching the adapter's list before
        // setAttachments.
        val attachHolders = ArrayList(adapter.attachments)
        val size = adapter.attachments.size
        for (i in 0 until size) {
            val holder = attachHolders[i]
            if (i != startPosition) {
                if (i >= attaches.size) {
                    // The message records each source list's size and the visible range, to show
                    // which list came up short.
                    throw IndexOutOfBoundsException("i = $i, " +
                            "AttachList size = ${messageContent.attachList.size}, " +
                            "AttachLinksList size = ${messageContent.attachLinksList.size}, " +
                            "AttachmentsCloud size = ${messageContent.attachmentsCloud.size}, " +
                            "AttachmentsCloudStock size = ${messageContent.attachmentsCloudStock.size}, " +
                            "getFirstVisiblePosition = $firstVisiblePosition, " +
                            "getLastVisiblePosition = $lastVisiblePosition, " +
                            "attachHolders size = ${attachHolders.size}, " +
                             "attaches size = ${attaches.size}, " +
                            "mailId = $mailId"
                    )
                }
                attachHolders[i] =
                    AttachHolder(attaches[i], holder.previewInfo, holder.isCurrent)
            }
        }
        adapter.setAttachments(attachHolders)
        // The title comes from the holder on the page the pager is showing.
        requireActivity().title = attachHolders[currentPosition].attachName
        // Invalidating the menu reruns onPrepareOptionsMenu, so the bulk items follow the
        // refreshed hasAllAttaches.
        requireActivity().invalidateOptionsMenu()
    }

    companion object {

        private const val EXTRA_FROM_KEY = "extra_from_key"

        private const val EXTRA_START_POS_KEY = "extra_start_pos_key"

        private const val EXTRA_FIRST_VISIBLE_POS_KEY = "extra_first_visible_pos_key"

        private const val EXTRA_LAST_VISIBLE_POS_KEY = "extra_last_visible_pos_key"

        private const val EXTRA_MAIL_ID_KEY = "extra_mail_id_key"

        private const val EXTRA_MAIL_ACCOUNT_KEY = "extra_mail_account_key"

        private const val EXTRA_MAIL_HAS_EMPTY_ATTACH_KEY = "extra_mail_has_empty_attach_key"

        private const val EXTRA_FOLDER_ID = "extra_folder_id"

        /**
         * Shared by showProgressDialog and findProgressDialog; both must use the same value to
         * find the dialog again.
         */
        private const val PROGRESS_DIALOG_TAG = "tag_save_attaches_progres_dialog"

        @JvmStatic
        fun newInstance(
            from: String,
            startPosition: Int,
            firstVisiblePosition: Int,
            lastVisiblePosition: Int,
            mailId: String,
            mailAccount: String,
            hasEmptyAttach: Boolean,
            folderId: Long
        ): AttachmentPagerFragment =
            AttachmentPagerFragment().apply {
                // Every value goes into the arguments bundle, which survives fragment recreation,
                // and the getters above read it back by the same keys.
                arguments = bundleOf(
                    EXTRA_FROM_KEY to from,
                    EXTRA_START_POS_KEY to startPosition,
                    EXTRA_FIRST_VISIBLE_POS_KEY to firstVisiblePosition,
                    EXTRA_LAST_VISIBLE_POS_KEY to lastVisiblePosition,
                    EXTRA_MAIL_ID_KEY to mailId,
                    EXTRA_MAIL_ACCOUNT_KEY to mailAccount,
                    EXTRA_MAIL_HAS_EMPTY_ATTACH_KEY to hasEmptyAttach,
                    EXTRA_FOLDER_ID to folderId
                )
            }
    }
}
