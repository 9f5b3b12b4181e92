/*
 * Drives the attachments strip of an opened mail: it keeps a horizontal gallery, a counter label
 * and an info block in line with the attachments view model, and turns the model's one-off effects
 * into dialogs, gallery launches and file sharing. Each state emission goes through setAttachments
 * and applyAttachments, which create or refresh the adapter, set the label text and push a small
 * state machine that animates the section open or closed. Only the list animator has a listener,
 * so its end or cancel moves the machine on and starts any opposite animation queued meanwhile.
 * Item clicks go back to the view model as events, and the save-all progress dialog is found again
 * by its fragment tag.
 */
package ru.pelraro.ui.fragments.mailbox.attach

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.AttachmentHelper
import ru.pelraro.logic.content.AttachmentUiHelper
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.CancelMoneyTransactionDialog
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.attachmentsgallery.AttachHolder
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity
import ru.pelraro.ui.dialogs.ProgressDialogFragment
import ru.pelraro.ui.dialogs.SaveAttachesDialog
import ru.pelraro.ui.fragments.adapter.AttachLocation
import ru.pelraro.ui.fragments.adapter.AttachViewBinder
import ru.pelraro.ui.fragments.adapter.AttachableEntity
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.mailbox.MailContentDivider
import ru.pelraro.ui.fragments.mailbox.MailViewReporter
import ru.pelraro.ui.fragments.mailbox.SimpleAnimation
import ru.pelraro.ui.fragments.mailbox.attach.plate.gallery.SafeGalleryAttachView
import ru.pelraro.ui.fragments.mailbox.mailview.AttachDialogItem
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.AttachmentsViewModel
import ru.pelraro.ui.popup.MessageInfoPopup
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.ui.utils.resolveColorAttr
import ru.pelraro.uikit.animation.VerticalCollapsingAnimator
import ru.pelraro.uikit.dialog.AlertDialog
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.MemoryUtils
import ru.pelraro.utils.UriUtils
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Building an instance starts collecting both view model flows on the fragment lifecycle at once,
 * so every view looked up in rootView by the field initialisers must already be inflated.
 */
class AttachmentsSection(
    private val fragment: BaseMailFragment,
    rootView: View,
    private val viewModel: AttachmentsViewModel,
    private val fileSharingNavigator: FileSharingDelegate,
    private val mailContentDivider: MailContentDivider,
    private val showInfoDelegate: MailViewReporter,
    viewModelObtainer: ViewModelObtainer,
    private val logger: Logger
) {

    /**
     * REVEALED and COLLAPSED are at rest, REVEALING and COLLAPSING are animating, and the two
     * combined values mean the first animation is still running while the opposite one is queued.
     */
    private enum class STATE {
        REVEALED, COLLAPSED, REVEALING, COLLAPSING, REVEALING_AND_COLLAPSING, COLLAPSING_AND_REVEALING
    }

    /**
     * End and cancel both finish the step, so a cancelled animation cannot leave the state stuck
     * on an animating value where later requests would only queue.
     */
    inner class AnimatorListener : Animator.AnimatorListener {

        private fun onAnimationFinished() {
            when (state) {
                STATE.REVEALING -> {
                    state = STATE.REVEALED
                }
                STATE.COLLAPSING -> {
                    state = STATE.COLLAPSED
                }
                // The collapse has ended while a reveal was queued, so the reveal starts now; the
                // REVEALING_AND_COLLAPSING branch below does the same in the other direction.
                STATE.COLLAPSING_AND_REVEALING -> {
                    state = STATE.REVEALING
                    revealLayout()
                }
                STATE.REVEALING_AND_COLLAPSING -> {
                    state = STATE.COLLAPSING
                    collapseLayout()
                }
                else -> {
                }
            }
        }

        override fun onAnimationRepeat(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            onAnimationFinished()
        }

        override fun onAnimationCancel(animation: Animator) {
            onAnimationFinished()
        }

        override fun onAnimationStart(animation: Animator) = Unit
    }

    interface Listener

    /**
     * Each of the three animated views has its own animator. Only listAnimator gets the listener,
     * so the gallery animation alone decides when the whole section counts as revealed or
     * collapsed.
     */
    private val galleryAnimator: VerticalCollapsingAnimator = VerticalCollapsingAnimator()
    private val infoAnimator: VerticalCollapsingAnimator = VerticalCollapsingAnimator()
    private val listAnimator: VerticalCollapsingAnimator = VerticalCollapsingAnimator(AnimatorListener())

    /**
     * Starts at rest and revealed, so the first shown, non-collapsed state runs no animation,
     * because revealState ignores REVEALED.
     */
    private var state = STATE.REVEALED

    private val context: Context = rootView.context
    private var adapter: AttachmentsAdapter? = null

    /**
     * getFirstVisiblePosition and getLastVisiblePosition cast the layout manager to
     * LinearLayoutManager and rely on it being set here.
     */
    private val gallery: RecyclerView = rootView.findViewById<RecyclerView>(R.id.attachments_gallery).apply {
        layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        setAccessibilityDelegateCompat(AccessibilityUtils.RecyclerAsTabViewDelegate(this, 0))
    }
    private val counterGroup = rootView.findViewById<Group>(R.id.mailbox_mailcontent_attachcounter_view)
    private val infoBlock = rootView.findViewById<View>(R.id.attach_info_block)
    private val countLabel: TextView = infoBlock.findViewById(R.id.mailbox_attach_count_label)
    private val dividerLine: View = rootView.findViewById<View>(R.id.gray_line_divider3)
    private val topSpace: Space = rootView.findViewById<Space>(R.id.attachments_gallery_top_space)

    /**
     * Height the gallery is expanded back to in revealLayout.
     */
    private val attachHeight: Int = context.resources.getDimensionPixelSize(R.dimen.attachment_height)
    private val topPadding: Int = resolveDimen(R.dimen.attachment_padding_top)
    /**
     * Height the info block expands to: the count label's font spacing, rounded, plus the label
     * top and bottom paddings and the container bottom padding, which is added twice.
     */
    private val labelsHeight: Int = with(countLabel.paint) {
        listOf(
            fontSpacing.roundToInt(),
            resolveDimen(R.dimen.mail_view_label_top_padding),
            resolveDimen(R.dimen.mail_view_label_bottom_padding),
            resolveDimen(R.dimen.mail_view_label_container_bottom_padding),
            resolveDimen(R.dimen.mail_view_label_container_bottom_padding)
        ).sum()
    }
    /**
     * Wraps the attach_status view together with a popup that carries the safety description on a
     * blue background.
     */
    private val safeGalleryView: SafeGalleryAttachView = SafeGalleryAttachView(
        rootView.findViewById(R.id.attach_status),
        MessageInfoPopup.Builder(context.getString(R.string.attach_are_safe_description))
            .setBgColor(resolveColorAttr(context, R.attr.mailAppColorSweetBlueBackground))
            .build(context),
        viewModelObtainer
    )

    init {
        // The view model state is null until the first content arrives; nothing is shown before.
        fragment.collectOnFragmentLifecycle(viewModel.state) { state -> state?.let(::setAttachments) }
        // Every effect that ends a loading phase first dismisses the save-all dialog, so no
        // progress dialog stays on screen behind the viewer, the share sheet or the message.
        fragment.collectOnFragmentLifecycle(viewModel.eventFlow) {
            when (it) {
                is AttachmentsInteractor.Effect.OpenGalleryWithAttach -> it.info.run {
                    // The current visible range of the strip is passed along with the clicked
                    // attachment's data.
                    openGallery(
                        attach,
                        position,
                        from,
                        mailMessageId,
                        accountName,
                        folderId,
                        attachCount,
                        getFirstVisiblePosition(),
                        getLastVisiblePosition()
                    )
                }
                AttachmentsInteractor.Effect.ShowDialogSDCardNotReady -> showSdCardNotReadyDialog()
                is AttachmentsInteractor.Effect.StartLoading -> showSaveAllProgress(it.cancelable, it.attachesSize)
                is AttachmentsInteractor.Effect.AllFilesForSharingPrepared -> {
                    dismissSaveAllDialog()
                    fileSharingNavigator.shareFiles(it.files)
                }
                is AttachmentsInteractor.Effect.FileForOpeningPrepared -> {
                    dismissSaveAllDialog()
                    fileSharingNavigator.viewFile(it.file, it.mimeType)
                }
                is AttachmentsInteractor.Effect.FileForSharingPrepared -> {
                    dismissSaveAllDialog()
                    fileSharingNavigator.shareFile(it.file, it.mimeType)
                }
                AttachmentsInteractor.Effect.Loaded -> dismissSaveAllDialog()
                AttachmentsInteractor.Effect.LoadingError -> {
                    dismissSaveAllDialog()
                    showInfoDelegate.reportError(R.string.error_loading_all_files)
                }
                is AttachmentsInteractor.Effect.LoadingStateChanged -> updateSaveAllProgress(it.progressHolder.attachName, it.progressHolder.progress.toInt())
                is AttachmentsInteractor.Effect.MessageInfoPrepared -> {
                    dismissSaveAllDialog()
                    val path = it.destination
                    // A content URI has no plain file path to show, so a generic downloads message
                    // is used. Otherwise the path is shown, or the whole URI string when the path
                    // is null.
                    if (UriUtils.isContentUri(path)) {
                        showInfoDelegate.reportError(R.string.files_saved_to_downloads)
                    } else {
                        showInfoDelegate.reportFormattedError(R.string.all_attaches_saved, path.path ?: path.toString())
                    }
                }
                is AttachmentsInteractor.Effect.ShowAttachDialog -> showAttachActions(it.info.items, it.info.attach)
                is AttachmentsInteractor.Effect.OpenCancelTransaction -> showCancelTransactionDialog(it.monetAttachId)
            }
        }
    }

    /**
     * Returns null unless a holder is laid out at position and its thumbnail has loaded. Otherwise
     * it records the thumbnail's window position and size plus its locally visible rectangle,
     * which go to the gallery inside AttachHolder.
     */
    private fun findPreviewInfo(attachInformation: AttachInformation, position: Int): AttachmentGalleryActivity.PreviewInfo? {
        val itemView = getViewHolder(position)?.itemView?.takeIf {
            AttachViewBinder.hasThumbnailLoaded(context, it, attachInformation)
        }
        return itemView?.let { item ->
            AttachmentGalleryActivity.PreviewInfo().apply {
                val attachmentThumbnail = item.findViewById<ImageView>(R.id.attachment_thumbnail)
                var location = IntArray(2)
                attachmentThumbnail.getLocationInWindow(location)
                startX = location[0]
                startY = location[1]
                width = attachmentThumbnail.width
                height = attachmentThumbnail.height
                val localVisibleBounds = Rect()
                // When the thumbnail is partly scrolled out of the strip, this rectangle covers
                // only the visible part, in the thumbnail's own coordinates.
                attachmentThumbnail.getLocalVisibleRect(localVisibleBounds)
                left = localVisibleBounds.left
                top = localVisibleBounds.top
                right = localVisibleBounds.right
                bottom = localVisibleBounds.bottom
            }
        }
    }

    private fun getSaveAllDialog(): ProgressDialogFragment? {
        // The tag must match the one used in showSaveAllProgress. The result is null when no such
        // fragment was added or it has another type.
        return fragment.requireActivity().supportFragmentManager.findFragmentByTag("save_all_attaches_dialog") as? ProgressDialogFragment
    }

    /**
     * The first call creates the adapter, wires the click callbacks and attaches it to the
     * gallery. Every later call only replaces the items, so the callbacks and the decoration are
     * set up once.
     */
    private fun updateAdapter(account: String, adapterData: List<AttachableEntity>) {
        adapter.let {
            if (it == null) {
                AttachmentsAdapter(context, adapterData, account, object : AttachmentsAdapter.OnAttachClickListener {
                    override fun onAttachLongClick(position: Int) {
                        // The entity is looked up again by position when the click happens, and a
                        // position the adapter no longer holds sends no event.
                        getAttachEntity(position)?.let {
                            viewModel.handler.invoke(AttachmentsViewModel.Event.LongClicked(position, it))
                        }
                    }

                    override fun onAttachClick(position: Int) {
                        getAttachEntity(position)?.let {
                            viewModel.handler.invoke(AttachmentsViewModel.Event.Clicked(position, it))
                        }
                    }
                }, { position: Int ->
                    getAttachEntity(position)?.let {
                        viewModel.handler.invoke(AttachmentsViewModel.Event.DeleteClicked(position, it))
                    }
                }, AttachLocation.MAIL_READ).also {
                    adapter = it
                    gallery.adapter = it
                    // Swapping the item animator and adding the decoration are tied together, so
                    // the check stops a second decoration from being stacked when the gallery
                    // already has this setup.
                    if (gallery.itemAnimator !is SimpleAnimation) {
                        gallery.itemAnimator = SimpleAnimation()
                        gallery.addItemDecoration(AttachmentsInReadMailDecorator(gallery.context))
                    }
                }
            } else {
                it.items = adapterData
            }
        }
    }

    /**
     * Null while no state has arrived yet, because the adapter is created lazily.
     */
    fun getAttachEntity(index: Int): AttachableEntity? {
        return adapter?.getAttachableItem(index)
    }

    private fun showCancelTransactionDialog(moneyAttachId: String) {
        val v = CancelMoneyTransactionDialog.newInstanceWithText(moneyAttachId, "SENT")
        // Targeting the fragment with CANCEL_TRANSACTION sends the dialog's result back there. The
        // transaction is skipped when fragmentManager is null, and it is committed even after
        // state has been saved.
        v.setTargetFragmentWithCode(fragment, RequestCode.CANCEL_TRANSACTION)
        fragment.fragmentManager?.run {
            beginTransaction().run {
                add(v, "cancel_money")
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Packs everything the gallery activity needs into extras. position is sent both as the
     * current and as the start position, and attachmentsCountForLog travels as attachments_count.
     */
    private fun openGallery(
        clickedAttach: AttachInformation,
        position: Int,
        from: String,
        mailMessageId: String,
        accountName: String,
        folderId: Long,
        attachmentsCountForLog: Int,
        firstPosition: Int,
        lastPosition: Int
    ) {
        val intent = Intent(fragment.requireActivity(), AttachmentGalleryActivity::class.java).apply {
            putExtra("visible_attachments", AttachHolder(clickedAttach, findPreviewInfo(clickedAttach, position), true))
            putExtra("current_visible_attach_position", position)
            putExtra("mail_id", mailMessageId)
            putExtra("mail_account", accountName)
            putExtra("folder_id", folderId)
            putExtra("from", from)
            putExtra("start_position", position)
            putExtra("attachments_count", attachmentsCountForLog)
            putExtra("first_visible_position", firstPosition)
            putExtra("last_visible_position", lastPosition)
            // Null when the view model has no state yet.
            putExtra("has_empty_attach", getViewState()?.containsEmptyAttach)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        // The zero transition together with FLAG_ACTIVITY_NO_ANIMATION turns off the system's
        // default window animation for the launch.
        fragment.requireActivity().overridePendingTransition(0, 0)
        fragment.startActivityForRequest(intent, RequestCode.ATTACHMENTS_ACTIVITY)
        // The message id falls back to an empty string when no state is available.
        MailAppDependencies.analytics(context).onShowAttach(getViewState()?.messageId ?: "", getViewState()?.account)
    }

    /**
     * LinearLayoutManager returns RecyclerView.NO_POSITION (-1) when no item is visible; the same
     * holds for the last position below.
     */
    fun getFirstVisiblePosition(): Int = (gallery.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    fun getLastVisiblePosition(): Int = (gallery.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

    private fun resolveDimen(@DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)

    /**
     * All three views expand at once to their precomputed heights: the gallery to attachHeight,
     * the top space to topPadding and the info block to labelsHeight.
     */
    private fun revealLayout() {
        listAnimator.expand(listOf(gallery), attachHeight, true)
        galleryAnimator.expand(listOf(topSpace), topPadding)
        infoAnimator.expand(listOf(infoBlock), labelsHeight)
    }

    private fun collapseLayout() {
        listAnimator.collapse(listOf(gallery), true)
        galleryAnimator.collapse(listOf(topSpace))
        infoAnimator.collapse(listOf(infoBlock))
    }

    private fun setCounterVisibility(visibility: Int) {
        counterGroup.visibility = visibility
    }

    /**
     * From COLLAPSED the reveal starts at once. While collapsing, the reveal is queued for the
     * listener. While revealing with a collapse queued, the queued collapse is dropped. Every
     * other state is already revealed or on its way there, so it stays unchanged.
     */
    private fun revealState() {
        when (state) {
            STATE.COLLAPSED -> {
                state = STATE.REVEALING
                revealLayout()
            }
            STATE.COLLAPSING -> {
                state = STATE.COLLAPSING_AND_REVEALING
            }
            STATE.REVEALING_AND_COLLAPSING -> {
                state = STATE.REVEALING
            }
            else -> Unit
        }
    }

    /**
     * From REVEALED the collapse starts. While revealing, it is queued. While collapsing with a
     * reveal queued, the reveal is dropped. In the remaining three states collapseLayout is called
     * again and the state is left as it is.
     */
    private fun collapseWithState() {
        when (state) {
            STATE.COLLAPSED,
            STATE.COLLAPSING,
            STATE.REVEALING_AND_COLLAPSING -> collapseLayout()
            STATE.REVEALED -> {
                state = STATE.COLLAPSING
                collapseLayout()
            }
            STATE.REVEALING ->
                state = STATE.REVEALING_AND_COLLAPSING
            STATE.COLLAPSING_AND_REVEALING -> {
                state = STATE.COLLAPSING
            }
        }
    }

    /**
     * Tapping row which runs actions[which]. The item titles must be in the same order as the five
     * actions from buildActions, so the third row, for example, runs ShareAttachSelected, and
     * there can be at most five items.
     */
    private fun showAttachActions(items: List<AttachDialogItem>, clickedAttach: AttachInformation) {
        val attachActions = items.map { it.getItemTitle(context) }
        val actions = buildActions(clickedAttach)
        val sdAlertDialog = AlertDialog.Builder(fragment.requireActivity())
        sdAlertDialog.setTitle(clickedAttach.fullName)
        sdAlertDialog.setItems(attachActions.toTypedArray()) { _, which -> actions[which].run() }
        sdAlertDialog.show()
    }

    private fun showSaveAllProgress(cancelable: Cancelable, attachesSize: Int) {
        // setCancelTask lets the dialog stop the running download. The tag it is added under is
        // how getSaveAllDialog, updateSaveAllProgress and dismissSaveAllDialog find it later.
        val progressDialog = SaveAttachesDialog.newInstance(context.getString(R.string.downloading), attachesSize).apply {
            setCancelTask(cancelable)
            setTargetFragment(fragment, RequestCode.PROGRESS.id())
        }
        fragment.requireActivity().supportFragmentManager.beginTransaction().run {
            add(progressDialog, "save_all_attaches_dialog")
            commitAllowingStateLoss()
        }
    }

    private fun showSdCardNotReadyDialog() {
        AlertDialog.Builder(fragment.requireActivity()).apply {
            setMessage(context.getString(R.string.mailbox_mailcontent_attach_sd_card_is_not_ready))
            setTitle(R.string.app_name)
            setNeutralButton(R.string.ok) { dialog, which -> }
        }.show()
    }

    private fun updateSaveAllProgress(attachName: String, progressValue: Int) {
        // Progress updates are dropped unless the dialog is found and showing.
        getSaveAllDialog()?.takeIf { it.isDialogShowing }?.run {
            val messageView = messageView
            // The name is cut with an ellipsis to the message view's current pixel width, then
            // placed under the downloading text on its own line, since %n is the platform line
            // separator.
            var ellipsizedName = TextUtils.ellipsize(attachName, messageView.paint, messageView.width.toFloat(), TextUtils.TruncateAt.END)
            val text = String.format(Locale.getDefault(), "%s%n%s", this@AttachmentsSection.context.getString(R.string.downloading_attachment), ellipsizedName)
            setMessage(text)
            setProgress(progressValue)
        }
    }

    /**
     * Returns the first adapter item that is an Attach with the same partId. It returns null when
     * nothing matches or no adapter exists.
     */
    private fun findAttachByPartId(partId: String): Attach? {
        val items = getAdapterItems()
        logger.d("Receipt view attachments size: ${items?.size}")
        val entity = getAdapterItems()?.firstOrNull { it is Attach && it.partId == partId }
        return entity as? Attach
    }

    private fun getViewState() = viewModel.state.value

    /**
     * When there are items but the counter has not been laid out, it is measured against the
     * parent's width so a real height is available before layout. With no adapter or no items, the
     * last measured height is returned, which is 0 if it was never measured.
     */
    fun getCounterHeight(): Int {
        adapter?.run {
            if (itemCount > 0 && counterGroup.measuredHeight == 0) {
                val parent = counterGroup.parent as View
                val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.AT_MOST)
                // Largest size a measure spec can carry
                val heightSpec = View.MeasureSpec.makeMeasureSpec(0x3FFFFFFF, View.MeasureSpec.AT_MOST)
                counterGroup.measure(widthSpec, heightSpec)
            }
        }
        return counterGroup.measuredHeight
    }

    fun getGalleryContainer(): ViewGroup {
        return safeGalleryView.plateContainer
    }

    fun clearSafeGallery() {
        safeGalleryView.notifyPlateClicked()
    }

    /**
     * Does nothing without a view state. The attach can be opened when it was prefetched or when
     * the incoming-attachments directory has room for fileSizeInBytes; otherwise the storage
     * dialog appears. The gallery is always opened at position 0 here, and mailMessageContent is
     * only checked for null.
     */
    fun openAttach(partId: String, attachCount: Int, mailMessageContent: MailMessageContent?) {
        val viewState = getViewState() ?: return
        findAttachByPartId(partId).let { attachInformation ->
            if (attachInformation == null) {
                logger.w("Attach is null!! Part ID = $partId")
            } else {
                val isAttachPrefetched = AttachmentHelper.isAttachPrefetched(context, viewState.account, viewState.messageId, viewState.from, attachInformation)
                val isStorageReadyToReceiveFile = MemoryUtils.isStorageReadyForFile(DirectoryRepository.from(context).getIncomingAttachDir(viewState.account), attachInformation.fileSizeInBytes)
                logger.d("openAttach() isAttachPrefetched = $isAttachPrefetched, isStorageReadyToReceiveFile = $isStorageReadyToReceiveFile")
                if (isAttachPrefetched || isStorageReadyToReceiveFile) {
                    logger.d("Can open attach")
                    if (mailMessageContent == null) {
                        logger.d("Can not open attach - mMessageContent is null")
                    } else {
                        openGallery(attachInformation, 0, viewState.from, viewState.messageId, viewState.account, viewState.folderId, attachCount, getFirstVisiblePosition(), getLastVisiblePosition())
                    }
                } else {
                    logger.w("Can not open attach")
                    showSdCardNotReadyDialog()
                }
            }
        }
    }

    /**
     * The list and the animation come first, then the safe-gallery plate gets the folder and
     * attachments, and last the content divider follows isShown.
     */
    fun setAttachments(state: AttachmentsViewModel.State) {
        applyAttachments(state)
        safeGalleryView.onAttachableChanged(state.folderId, state.attachments)
        mailContentDivider.setExpanded(state.isShown)
    }

    /**
     * Hidden state: the counter becomes GONE and nothing animates. Shown and collapsed: the
     * section collapses, and the counter visibility is left as it is. Shown and expanded: the
     * counter becomes VISIBLE and the section reveals.
     */
    fun applyAttachments(state: AttachmentsViewModel.State) {
        updateAdapter(state.account, state.attachments)
        countLabel.text = AttachmentUiHelper.buildAttachesLabel(context, state.totalVisibleCount, state.size)
        if (state.isShown) {
            if (state.isCollapsed) {
                collapseWithState()
            } else {
                setCounterVisibility(View.VISIBLE)
                revealState()
            }
        } else {
            setCounterVisibility(View.GONE)
        }
    }

    fun dismissSaveAllDialog() {
        // State loss is allowed so the dismissal also works after the activity has saved its
        // state.
        getSaveAllDialog()?.takeIf { it.isDialogShowing }?.run {
            dismissAllowingStateLoss()
        }
    }

    fun getViewHolder(index: Int): RecyclerView.ViewHolder? {
        // Uses the layout position, so it returns null for items that are not currently laid out
        // in the strip.
        return gallery.findViewHolderForLayoutPosition(index)
    }

    /**
     * The order of these five events is the order the dialog rows in showAttachActions are mapped
     * to by index, so it must not change on its own.
     */
    fun buildActions(attach: AttachInformation): Array<Runnable> {
        return listOf(
            AttachmentsViewModel.Event.SaveAttachSelected(attach),
            AttachmentsViewModel.Event.SaveAttachAsItemSelected(attach),
            AttachmentsViewModel.Event.ShareAttachSelected(attach),
            AttachmentsViewModel.Event.OpenAttachSelected(attach),
            AttachmentsViewModel.Event.SaveToCloudSelected(attach)
        ).map { Runnable { viewModel.handler.invoke(it) } }.toTypedArray()
    }

    fun getAdapterItems(): List<AttachableEntity>? {
        // Keeps only AttachableEntity items, and is null while no adapter exists.
        return adapter?.getItems()?.filterIsInstance<AttachableEntity>()
    }
}
