/*
 * Shows a horizontal strip of attachment previews under a message in the mail list. The presenter
 * decides whether the plate applies and supplies the attachments and a saved scroll offset.
 * createPlateInfo either rebinds a recycler already in the container, or takes a pooled or freshly
 * inflated layout, binds it, and makes it the container's only child. Scroll offsets are reported
 * to the presenter and restored on rebind. Taps are tracked through the presenter with the message
 * id and folder.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

internal class AttachesPreviewListPlate(
    context: Context,
    presenterFactory: PresenterFactory
) : AbstractMailsListPlate(context), AttachesPreviewListPlatePresenter.View {

    private val presenter: AttachesPreviewListPlatePresenter =
        presenterFactory.createAttachesPreviewListPlatePresenter()

    override fun getPlateType(): MailsListPlate.PlateType = MailsListPlate.PlateType.ORDINARY

    override fun getPlateName(): String = "attaches_preview_plate"

    override fun isVisibleFor(message: MailThreadItem<*>): Boolean {
        return presenter.canShow(message)
    }

    override fun createPlateInfo(
        message: MailThreadItem<*>,
        container: ViewGroup,
        delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ): MailsListPlatesDelegate.PlateInfo {
        // A non-null recycler means the container still holds this plate's view from an earlier
        // bind, so that view is updated in place instead of being replaced.
        val attachesRecycler: RecyclerView? = container.findViewById(R.id.attaches_preview_recycler)

        val contentView = attachesRecycler
            ?: (findPooledView(getPlateName()) ?: inflateView(container))

        val viewModel: AttachesPreviewViewModel = if (attachesRecycler == null) {
            bindRecycler(contentView, message).apply {
                container.removeAllViews()
                container.addView(contentView)
            }
        } else {
            // The cast requires that the earlier bind set an AttachPreviewsAdapter. The listener
            // is swapped so clicks are tracked against this message, not the one the adapter was
            // built for.
            val adapter = attachesRecycler.adapter as AttachPreviewsAdapter
            presenter.loadViewModel(message).also { vm ->
                setupScrollListener(attachesRecycler, vm, message)
                adapter.setItems(vm.attaches)
                adapter.setOnAttachClickListener(createClickListener(message))
            }
        }
        // count is the number of attachments, 0 when there are none, and plateTitle carries the
        // message id.
        return AttachesPreviewPlateInfo(viewModel.attaches.size, message.mailMessageId, message.folderId)
    }

    private fun bindRecycler(
        contentView: View,
        message: MailThreadItem<*>
    ): AttachesPreviewViewModel {
        val viewModel = presenter.loadViewModel(message)
        val adapter: AttachPreviewsAdapter?
        val recycler: RecyclerView = contentView.findViewById(R.id.attaches_preview_recycler)

        // With no attachments no adapter is created and the recycler is hidden, but the view model
        // is still returned.
        if (viewModel.attaches.isNotEmpty()) {
            adapter = AttachPreviewsAdapter(context, presenter.account, createClickListener(message), viewModel.attaches)
            recycler.visibility = View.VISIBLE
            // Pooled views keep their decorations, so this check stops a new decoration being
            // stacked on each reuse.
            if (recycler.itemDecorationCount == 0) {
                recycler.addItemDecoration(AttachmentsOnMailsListDecorator(recycler.context))
            }
            recycler.adapter = adapter
            recycler.layoutManager = LinearLayoutManager(recycler.context).apply { orientation = LinearLayoutManager.HORIZONTAL }
            setupScrollListener(recycler, viewModel, message)
        } else {
            recycler.visibility = View.GONE
        }
        return viewModel
    }

    /**
     * Captures the message so each tracked click carries its id and folder.
     */
    private fun createClickListener(message: MailThreadItem<*>): AttachPreviewsAdapter.OnAttachClickListener {
        return object : AttachPreviewsAdapter.OnAttachClickListener {
            override fun onAttachClick(item: AttachInformation, pos: Int, totalCount: Int) {
                presenter.trackAttachClick(message.mailMessageId, message.folderId, item, pos, totalCount)
            }

            override fun onAttachLongClick(item: AttachInformation, pos: Int, totalCount: Int) {
                presenter.trackAttachLongClick(message.mailMessageId, message.folderId, item, pos, totalCount)
            }
        }
    }

    private fun inflateView(container: ViewGroup): View {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val contentView: View = inflater.inflate(R.layout.mails_list_attaches_plate, container, false)
        contentView.tag = getPlateName()
        return contentView
    }

    private fun setupScrollListener(recycler: RecyclerView, viewModel: AttachesPreviewViewModel, message: MailThreadItem<*>) {
        // Old listeners are cleared first; otherwise a reused recycler would keep reporting
        // offsets for the message it showed before.
        recycler.clearOnScrollListeners()
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val offset = recyclerView.computeHorizontalScrollOffset()
                presenter.onScrolled(message, offset)
            }
        })

        // Scroll is restored when an offset was saved or the recycler is already scrolled. It
        // is posted so that scrollBy runs after layout and moves by the difference from the
        // current offset. For example, a saved 120 px from the start becomes scrollBy(120, 0)
        // on the next frame.
        if (viewModel.scrollOffset > 0 || recycler.computeHorizontalScrollOffset() > 0) {
            recycler.post { restoreScroll(recycler, viewModel) }
        }
    }

    /**
     * Scrolls by the difference between the saved and current offsets. A reused strip at 300 px
     * with a saved offset of 0 gets scrollBy(-300, 0) and returns to the start. This is why a
     * current offset above zero also triggers the restore.
     */
    private fun restoreScroll(recycler: RecyclerView, viewModel: AttachesPreviewViewModel) {
        recycler.scrollBy(viewModel.scrollOffset - recycler.computeHorizontalScrollOffset(), 0)
    }

    data class AttachesPreviewPlateInfo(
        val count: Int,
        override val plateTitle: String,
        override val folderId: Long
    ) : MailsListPlatesDelegate.PlateInfo

    companion object
}
