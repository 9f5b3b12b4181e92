/*
 * Builds a CustomMailsItemView from an ordered list of ViewLine rows and a display mode. Each add
 * method appends fresh rows in call order: the inflated internal lines, the tags group, the extra
 * container, or the snippet. withAvatar and addSnippetLine set the flags that getMode combines.
 * build hands the accumulated rows and that mode to the view constructor, so the add calls must
 * come before build.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.AbstractMailsItemView.LineElement
import ru.pelraro.ui.fragments.view.AbstractMailsItemView.ViewLine

class MailItemBuilder(private val context: Context) {

    /**
     * Rows in the order the add methods were called; calling addInternalLines twice appends two
     * complete sets.
     */
    private val lines: MutableList<ViewLine> = mutableListOf()

    private var avatarEnabled = false
    private var snippetEnabled = false

    /**
     * Only direct children of root are scanned. Unknown ids are ignored, and a repeated id keeps
     * the last child found.
     */
    private fun extractLines(root: ViewGroup): List<ViewLine> {
        var unread: View? = null
        var reply: View? = null
        var forward: View? = null
        var sender: View? = null
        var folder: View? = null
        var reminder: View? = null
        var transactionIcon: View? = null
        var attach: View? = null
        var important: View? = null
        var date: View? = null
        var flag: View? = null
        var relevant: View? = null
        var subject: View? = null
        for (i in 0 until root.childCount) {
            val view = root.getChildAt(i)
            when (view.id) {
                R.id.unread -> {
                    unread = view
                }
                R.id.reply -> {
                    reply = view
                }
                R.id.forward -> {
                    forward = view
                }
                R.id.important -> {
                    important = view
                }
                R.id.sender -> {
                    sender = view
                }
                R.id.folder -> {
                    folder = view
                }
                R.id.date -> {
                    date = view
                }
                R.id.reminder -> {
                    reminder = view
                }
                R.id.transaction_icon -> {
                    transactionIcon = view
                }
                R.id.subject -> {
                    subject = view
                }
                R.id.attach -> {
                    attach = view
                }
                R.id.relevant -> {
                    relevant = view
                }
                R.id.flag -> {
                    flag = view
                }
            }
        }
        // The first row uses this fixed order, whatever the order of the children in the layout.
        return listOf(
            ViewLine.of(
                *listOf(
                    unread,
                    reply,
                    forward,
                    sender,
                    folder,
                    reminder,
                    transactionIcon,
                    attach,
                    important,
                    date,
                    flag,
                    relevant,
                ).map {
                    // checkNotNull throws IllegalStateException if the layout lacks any of the
                    // twelve ids. Only the sender is made flexible and selected.
                    LineElement.of(checkNotNull(it)).apply {
                        when (it.id) {
                            R.id.sender -> setFlexible().select()
                        }
                    }
                }.toTypedArray()
            ),
            ViewLine.of(
                LineElement.of(checkNotNull(subject)).setFlexible()
            )
        )
    }

    /**
     * Both flags combine, so withAvatar plus addSnippetLine gives SNIPPET_WITH_AVATAR, and neither
     * gives SIMPLE.
     */
    private fun getMode(): CustomMailsItemView.Mode {
        return when {
            snippetEnabled && avatarEnabled -> CustomMailsItemView.Mode.SNIPPET_WITH_AVATAR
            snippetEnabled -> CustomMailsItemView.Mode.SNIPPET
            avatarEnabled -> CustomMailsItemView.Mode.AVATAR
            else -> CustomMailsItemView.Mode.SIMPLE
        }
    }

    private fun inflateInternalLines(): List<ViewLine> {
        // We need it to inflate correct layout params
        val parent = FrameLayout(context)
        // attachToRoot is true, so the children get FrameLayout layout params generated by the
        // parent.
        LayoutInflater.from(context).inflate(R.layout.mail_list_item_internal, parent, true)
        val lines = extractLines(parent)
        // Detaches the inflated children so they can later be added to the real item view; a view
        // that still has a parent cannot be added elsewhere.
        parent.removeAllViews()
        return lines
    }

    private fun createTagsLine(): ViewLine {
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        val marginTop = context.resources.getDimensionPixelOffset(R.dimen.colored_tag_padding_top_and_bottom)
        return ViewLine.of(
            LineElement.of(
                CustomTagsGroupView(context).apply {
                    id = R.id.tags_group
                    layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        setMargins(0, marginTop, 0, 0)
                    }
                    // The tags stay on one row at full width.
                    setSingleLine(true)
                }
            ).setFlexible()
        )
    }

    /**
     * Row holding a full-width container whose only child is the plate_container frame.
     */
    private fun createExtraContainerLine(): ViewLine {
        val marginTop = context.resources.getDimensionPixelOffset(R.dimen.mail_list_item_extra_container_margin_top)
        return ViewLine.of(
            LineElement.of(
                FrameLayout(context).apply {
                    id = R.id.extra_container
                    layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        setMargins(0, marginTop, 0, 0)
                    }
                    // the list's plates (MailsListPlatesDelegate) go in here
                    addView(FrameLayout(context).apply { id = R.id.plate_container })
                }
            ).setFlexible()
        )
    }

    private fun createSnippetLine(): ViewLine {
        // getDimensionPixelSize rounds, while the line spacing is kept as an unrounded float.
        val marginTop = context.resources.getDimensionPixelSize(R.dimen.mail_list_item_snippet_margin_top)
        val lineSpacingExtra = context.resources.getDimension(R.dimen.mail_list_item_snippet_line_spacing_extra)
        return ViewLine.of(
            LineElement.of(
                SingleMeasureTextView(context).apply {
                    id = R.id.snippet
                    TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Medium)
                    layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        setMargins(0, marginTop, 0, 0)
                    }
                    ellipsize = TextUtils.TruncateAt.END
                    setLineSpacing(lineSpacingExtra, /*mult*/1f)
                    // The snippet always takes exactly two lines, and longer text is cut with an
                    // ellipsis at the end.
                    setLines(2)
                }
            ).setFlexible()
        )
    }

    /**
     * Changes only the mode and adds no row.
     */
    fun withAvatar(): MailItemBuilder {
        avatarEnabled = true
        return this
    }

    fun addInternalLines(): MailItemBuilder {
        lines.addAll(inflateInternalLines())
        return this
    }

    fun addTagsLine(): MailItemBuilder {
        lines.add(createTagsLine())
        return this
    }

    fun addExtraContainerLine(): MailItemBuilder {
        lines.add(createExtraContainerLine())
        return this
    }

    fun addSnippetLine(): MailItemBuilder {
        // The flag and the row are set together, so the mode always matches the presence of a
        // snippet row.
        snippetEnabled = true
        lines.add(createSnippetLine())
        return this
    }

    /**
     * Every call creates a new view from the same rows list.
     */
    fun build(): CustomMailsItemView {
        return CustomMailsItemView(context, getMode(), lines)
    }
}
