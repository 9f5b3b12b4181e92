/*
 * Fills a RecyclerView with quick-reply bubbles for a letter. The list holds an optional leading
 * action (summarize or the Marusia read bubble), an optional edit toggle, one item per reply text
 * and an optional trailing create-note bubble. When the only reply wraps a DeepFastReply, the list
 * shows a single brand item instead. getItemCount, getItemViewType and ReplyViewHolder all work
 * out positions from the same state: the constructor flags plus the mutable fields below. Those
 * fields notify nothing when changed, so callers set them and then refresh the adapter. Every
 * holder forwards clicks to ReplyCarouselActionListener, and BubbleOutlineProvider gives the
 * bubbles their speech-bubble outline.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.content.Context
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.my.mail.R

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.utils.ViewUtils

/**
 * showMarusiaAssistant and showToggleBtn stay fixed for the adapter's life, while the list content
 * comes from the mutable fields; context is only used to get the LayoutInflater.
 */
internal class FastReplyAdapter(
    private val context: Context,
    private val showMarusiaAssistant: Boolean,
    private val showToggleBtn: Boolean,
    val listener: ReplyCarouselActionListener
) : RecyclerView.Adapter<FastReplyAdapter.FastReplyViewHolder>() {

    /**
     * Shared base for pill-shaped action items. Each subclass passes its own layout, but every
     * layout must contain both bubble_action and marusia_read, since both are looked up in this
     * constructor.
     */
    sealed class BubbleActionHolder(view: View) : FastReplyViewHolder(view) {

        protected val textView: TextView = itemView.findViewById(R.id.bubble_action)
        protected val iconView: ImageView = itemView.findViewById(R.id.marusia_read)

        init {
            // Announces the bubble text as a button to accessibility services, whichever view
            // actually holds the click listener.
            with(AccessibilityUtils) { textView.setAccessibilityRole(Button::class.java) }
        }

        class MarusiaActionHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
            private val listener: ReplyCarouselActionListener
        ) : BubbleActionHolder(inflater.inflate(R.layout.item_action_marusia_read, parent, false)) {

            init {
                textView.outlineProvider = BubbleOutlineProvider()
            }

            private fun onMarusiaClicked(view: View) {
                listener.onMarusiaRequested()
            }

            /**
             * Picks the label from isTranslationNeeded: true shows the listen-in-Russian text,
             * false shows the plain read-mail text. The whole item, not just the text, takes the
             * tap.
             */
            fun bind(isTranslationNeeded: Boolean) {
                val text =
                    if (isTranslationNeeded) R.string.marusia_read_bubble_listen_in_russian else R.string.read_mail
                textView.setText(text)
                itemView.setOnClickListener(::onMarusiaClicked)
            }

            /**
             * onBindViewHolder skips this and calls bind(translationNeeded) directly, so this path
             * always shows the untranslated label.
             */
            override fun bindItem(position: Int) {
                bind(false)
            }
        }

        class SummarizeActionHolder(
            inflater: LayoutInflater,
            private val parent: ViewGroup,
            private val showMarusia: Boolean,
            private val listener: ReplyCarouselActionListener
        ) : BubbleActionHolder(inflater.inflate(R.layout.item_action_bubble, parent, false)) {

            private fun onMarusiaIconClicked(view: View) {
                listener.onMarusiaRequested()
            }

            private fun onSummarizeTextClicked(view: View) {
                listener.onSummarizeRequested()
            }

            /**
             * The Marusia icon and the summarize text get separate click targets, so one bubble
             * can start either action. The icon is made visible only when showMarusia is set.
             */
            override fun bindItem(position: Int) {
                if (showMarusia) {
                    iconView.visibility = View.VISIBLE
                    iconView.setOnClickListener(::onMarusiaIconClicked)
                }
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(parent.context, R.drawable.ic_gpt),
                    null, null, null
                )
                textView.text = parent.context.getText(R.string.summarize)
                textView.setOnClickListener(::onSummarizeTextClicked)
            }
        }

        class CreateNoteActionHolder(
            inflater: LayoutInflater,
            private val parent: ViewGroup,
            private val listener: ReplyCarouselActionListener
        ) : BubbleActionHolder(inflater.inflate(R.layout.item_action_bubble, parent, false)) {
            private fun onCreateNoteClicked(view: View) {
                listener.onCreateNoteRequested()
            }

            /**
             * Puts the notes icon at the start of the text and sends a tap anywhere on the item to
             * onCreateNoteRequested.
             */
            fun bind() {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(parent.context, R.drawable.ic_notes_fast_reply),
                    null,
                    null,
                    null
                )
                textView.text = parent.context.getText(R.string.create_note_from_mail)
                itemView.setOnClickListener { onCreateNoteClicked(it) }
            }

            override fun bindItem(position: Int) {
                bind()
            }
        }
    }

    /**
     * Computes the outline from dp insets and the view's current size on every call, so the shape
     * follows the size of the view it is attached to.
     */
    internal class BubbleOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val radius = ViewUtils.dpToPx(20F, view.context).toFloat()
            val padding = ViewUtils.dpToPx(4F, view.context).toFloat()
            val paddingBottom = ViewUtils.dpToPx(6F, view.context).toFloat()
            val additionalStartPadding = ViewUtils.dpToPx(2.5F, view.context).toFloat()
            val additionalEndPadding = ViewUtils.dpToPx(7.5F, view.context).toFloat()
            val additionalBottomPadding = ViewUtils.dpToPx(13F, view.context).toFloat()
            // Body inset: left is 4 + 2.5 = 6.5 dp, top is 6 dp, right is width minus 7.5 dp,
            // bottom is height minus 6 + 13 = 19 dp. For example, a 200 x 60 dp view gives a body
            // from (6.5, 6) to (192.5, 41) dp with 20 dp corners.
            val bodyRect = RectF(
                padding + additionalStartPadding,
                paddingBottom,
                view.width - additionalEndPadding,
                view.height - paddingBottom - additionalBottomPadding
            )

            val outlinePath = Path().apply {
                addRoundRect(
                    bodyRect,
                    radius,
                    radius,
                    Path.Direction.CW
                )
            }

            // The bubble tail makes the path non-convex, so it is only added where any path is accepted
            if (SdkUtils.isAtLeastApi30()) {
                // Box for the tail's curve, spanning one radius on each side of the body's left
                // edge and running vertically from half the body height down to the body bottom.
                val knobCircleRect = RectF(
                    bodyRect.left - radius,
                    bodyRect.height() / 2,
                    bodyRect.left + radius,
                    bodyRect.bottom
                )
                val knobRect = RectF(
                    bodyRect.left - (radius * 0.3f),
                    bodyRect.top,
                    bodyRect.left + (radius * 0.3f),
                    bodyRect.bottom
                )
                // Arcs a quarter turn clockwise from the right of the circle box to its bottom,
                // then back up along the narrow knobRect (0.3 of the radius either side of the
                // left edge), forming a curved tail at the lower left.
                val knobPath = Path().apply {
                    arcTo(knobCircleRect, 0f, 90f)
                    arcTo(knobRect, 90f, -90f)
                }
                // Joining the tail to the body gives one non-convex shape, which Outline.setPath
                // accepts here.
                outlinePath.op(knobPath, Path.Op.UNION)
                outline.setPath(outlinePath)
            } else if (outlinePath.isConvex) {
                outline.setConvexPath(outlinePath)
            }
        }

    }

    /**
     * Counts the replies plus the extras: the toggle only when there are replies, one leading
     * action, and one create-note item. A single deep reply counts as 1 with no extras. For
     * example, Marusia on, toggle on, 3 replies and create note on give 3 + 1 + 1 + 1 = 6.
     */
    override fun getItemCount(): Int {
        var actionCount = replies.size
        if (!isSingleDeepReply) {
            if (replies.isNotEmpty() && showToggleBtn) {
                actionCount++
            }
            if (hasLeadingAction) {
                actionCount++
            }
            if (createNoteEnabled) {
                actionCount += 1
            }
        }
        return actionCount
    }

    /**
     * Marusia holders get the current translationNeeded value; all other holders bind by position.
     */
    override fun onBindViewHolder(holder: FastReplyViewHolder, position: Int) {
        if (holder is BubbleActionHolder.MarusiaActionHolder) {
            holder.bind(translationNeeded)
        } else {
            holder.bindItem(position)
        }
    }

    /**
     * NORMAL_VIEW_HOLDER has no branch of its own and falls to the else case as a plain reply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastReplyViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            SUMMARIZE_VIEW_HOLDER -> BubbleActionHolder.SummarizeActionHolder(
                inflater,
                parent,
                showMarusiaAssistant,
                listener
            )

            MARUSIA_VIEW_HOLDER ->
                BubbleActionHolder.MarusiaActionHolder(inflater, parent, listener)

            TOGGLE_VIEW_HOLDER ->
                OpenEditViewHolder(inflater, parent, listener)

            WRITE_BRAND_VIEW_HOLDER -> WriteBrandHolder(inflater, parent, this, listener)
            CREATE_NOTE_VIEW_HOLDER -> BubbleActionHolder.CreateNoteActionHolder(inflater, parent, listener)

            else -> ReplyViewHolder(inflater, parent, this, listener)
        }
    }

    /**
     * Check order matters. A deep reply overrides everything; summarize wins position 0 over
     * Marusia; the last position goes to create note before the toggle test; the toggle sits at 1
     * when a leading action holds 0, otherwise at 0. In the 6-item example: 0 Marusia, 1 toggle, 2
     * to 4 replies, 5 create note.
     */
    override fun getItemViewType(position: Int): Int = when {
        isSingleDeepReply -> WRITE_BRAND_VIEW_HOLDER
        position == 0 && summarizeEnabled -> SUMMARIZE_VIEW_HOLDER
        position == 0 && showMarusiaAssistant -> MARUSIA_VIEW_HOLDER
        createNoteEnabled && position == (itemCount - 1) -> CREATE_NOTE_VIEW_HOLDER
        showToggleBtn && (position == 0 || position == (1.takeIf { hasLeadingAction } ?: 0)) ->
            TOGGLE_VIEW_HOLDER

        else -> NORMAL_VIEW_HOLDER
    }

    /**
     * Read at bind time by MarusiaActionHolder to choose its label.
     */
    internal var translationNeeded: Boolean = false
    var summarizeEnabled: Boolean = false
    var createNoteEnabled: Boolean = false
    /**
     * Item count, view types and reply offsets are all recomputed from this list on each call;
     * nothing is cached.
     */
    var replies: List<FastReply> = emptyList()

    /**
     * True when position 0 is taken by a summarize or Marusia item.
     */
    private val hasLeadingAction: Boolean
        get() = showMarusiaAssistant || summarizeEnabled
    private val isSingleDeepReply: Boolean
        get() = replies.size == 1 && replies[0].obj is DeepFastReply

    internal abstract class FastReplyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Checked once, at creation, so focusability reflects the accessibility state when the
            // holder was created.
            if (AccessibilityUtils.isAccessibilityEnabled(itemView.context)) {
                itemView.isFocusable = true
            }
        }

        abstract fun bindItem(position: Int)
    }

    private class ReplyViewHolder(
        inflater: LayoutInflater, parent: ViewGroup,
        private val adapter: FastReplyAdapter,
        private val listener: ReplyCarouselActionListener
    ) : FastReplyViewHolder(inflater.inflate(R.layout.fast_reply_item, parent, false)) {
        private fun onReplyClicked(reply: FastReply, view: View) {
            listener.onReplySelected(reply.text)
        }

        override fun bindItem(position: Int) {
            // Replies sit between the leading action items and the trailing create-note item
            val trailingCount = if (adapter.createNoteEnabled) 1 else 0
            // The offset is the number of leading items. In the 6-item example it is 6 - 3 - 1 =
            // 2, so position 2 maps to replies[0] and position 4 to replies[2].
            val offset = adapter.itemCount - adapter.replies.size - trailingCount
            val reply = adapter.replies[position - offset]
            (itemView as TextView).text = reply.text
            itemView.setOnClickListener { onReplyClicked(reply, it) }
        }
    }

    private class OpenEditViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        private val listener: ReplyCarouselActionListener
    ) : FastReplyViewHolder(inflater.inflate(R.layout.fast_reply_toggle, parent, false)) {
        private fun onEditClicked(view: View) {
            listener.onEditRequested()
        }

        override fun bindItem(position: Int) {
            itemView.setOnClickListener(::onEditClicked)
        }
    }

    private class WriteBrandHolder(
        inflater: LayoutInflater, parent: ViewGroup,
        private val adapter: FastReplyAdapter,
        private val listener: ReplyCarouselActionListener
    ) : FastReplyViewHolder(inflater.inflate(R.layout.deep_fast_reply, parent, false)) {

        private val deepReplyContainer = itemView.findViewById<LinearLayout>(R.id.llDeepFastReply)

        init {
            deepReplyContainer.outlineProvider = BubbleOutlineProvider()
        }

        /**
         * Opens the deep link first, then reports the brand name to analytics.
         */
        private fun onDeepReplyClicked(reply: FastReply, view: View) {
            val smartReply = (reply.obj as DeepFastReply).reply
            listener.onDeeplinkOpened(smartReply.deeplink)
            MailAppDependencies.analytics(itemView.context)
                .onDeepFastReplyClicked(smartReply.brandName)
        }

        /**
         * Always shows replies[0], since this view type appears only when the list holds exactly
         * one DeepFastReply. The obj check guards the cast in onDeepReplyClicked.
         */
        override fun bindItem(position: Int) {
            val reply = adapter.replies[0]
            if (reply.obj is DeepFastReply) {
                val tvDeepFastReplyMessage =
                    itemView.findViewById<TextView>(R.id.tvDeepFastReplyMessage)
                tvDeepFastReplyMessage.text = reply.text
                if (AccessibilityUtils.isAccessibilityEnabled(itemView.context)) {
                    itemView.isFocusable = true
                }
                itemView.setOnClickListener { onDeepReplyClicked(reply, it) }
            }
        }
    }

    /**
     * Only onReplySelected and onEditRequested must be implemented; the other callbacks default to
     * doing nothing.
     */
    interface ReplyCarouselActionListener {
        fun onMarusiaRequested() {}
        fun onReplySelected(reply: String)
        fun onCreateNoteRequested() {}
        fun onDeeplinkOpened(deeplink: String) {}
        fun onSummarizeRequested() {}
        fun onEditRequested()
    }

    /**
     * View type ids for getItemViewType and onCreateViewHolder; NORMAL_VIEW_HOLDER is -1, so it
     * can't clash with the others.
     */
    companion object {
        private const val SUMMARIZE_VIEW_HOLDER = 0
        private const val MARUSIA_VIEW_HOLDER = 1
        private const val TOGGLE_VIEW_HOLDER = 2
        private const val WRITE_BRAND_VIEW_HOLDER = 3
        private const val CREATE_NOTE_VIEW_HOLDER = 4
        private const val NORMAL_VIEW_HOLDER = -1
    }
}
