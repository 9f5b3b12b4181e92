/*
 * Builds one mail-list row entirely in code, with its children chosen by a Mode and a list of
 * ViewLine objects. The init block adds the children in a fixed sequence. Each addView call passes
 * the child through assignChildView, which keeps the checkbox-id view in check and the
 * avatar_icon-id view in avatarIcon, and hands every other id to the base class. The base-class
 * hooks read these back: getLeftView and getLeftViewIcon return the stored views, and the measure
 * and layout hooks walk viewLines. After the base layout, onLayout moves clickable_view onto the
 * check's bounds.
 */
package ru.pelraro.ui.fragments.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.my.mail.R

/**
 * The lint check is suppressed because the only constructor takes mode and viewLines, not the
 * signature used for XML inflation.
 */
@SuppressLint("ViewConstructor")
class CustomMailsItemView(
    context: Context,
    private val mode: Mode,
    private val viewLines: List<AbstractMailsItemView.ViewLine>
) : AbstractMailsItemView(context) {

    /**
     * Set when addCheckOrAvatar adds its view with the checkbox id, and every Mode branch adds
     * one. Reading it before that point, for example in onLayout or getLeftView, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var check: View
    /**
     * Stays null in SIMPLE and SNIPPET, where addAvatarIcon adds nothing, so getLeftViewIcon
     * returns null in those modes.
     */
    private var avatarIcon: View? = null

    /**
     * Selects margins, padding, and whether the left view is a CheckBox or a rounded avatar. Only
     * AVATAR and SNIPPET_WITH_AVATAR also get an avatar icon.
     */
    enum class Mode { SIMPLE, SNIPPET, AVATAR, SNIPPET_WITH_AVATAR }

    /**
     * Order matters: line views come first, then the check or avatar view, the avatar icon and
     * last the divider. Each is registered through assignChildView as it is added.
     */
    init {
        addLineViews()
        addCheckOrAvatar()
        addAvatarIcon()
        applyPadding()
        applyBackground()
        addDivider()
        // The row's drawable state also includes its children's states, so the selectable
        // background drawn by applyBackground reacts when a child is pressed.
        setAddStatesFromChildren(true)
        // The row itself stays visible to accessibility services, but none of its descendants are
        // reported, including the CheckBox.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    /**
     * Uses the same margin dimensions that addCheckOrAvatar gives the avatar view in that mode, so
     * the icon and the avatar share a top and end offset.
     */
    private fun addAvatarIcon() {
        val resources = context.resources
        val view = when (mode) {
            Mode.SIMPLE -> null
            Mode.SNIPPET -> null
            Mode.AVATAR -> {
                val top = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_margin_top)
                val end = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_margin_end)
                createAvatarIcon(top, end)
            }
            Mode.SNIPPET_WITH_AVATAR -> {
                val top = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_with_snippet_margin_top)
                val end = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_with_snippet_margin_end)
                createAvatarIcon(top, end)
            }
        }
        if (view != null) {
            addView(view)
        }
    }

    private fun addDivider() {
        // The divider gets a full-width, fixed-height layout. Its id is not matched in
        // assignChildView, so it is handed to super.assignChildView like the line views.
        val height = context.resources.getDimensionPixelSize(ru.pelraro.ui.R.dimen.divider_primary)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val divider = View(context).apply {
            id = R.id.divider
            this.layoutParams = layoutParams
            setBackgroundColor(ContextCompat.getColor(context, ru.pelraro.ui.R.color.divider_primary))
        }
        addView(divider)
    }

    private fun addLineViews() {
        for (mailsItemViewLine in viewLines) {
            for (element in mailsItemViewLine.elements) {
                // Each element must be a LineElement, otherwise the cast throws during
                // construction. The views of all lines are added in list order, before the check
                // view.
                addView((element as LineElement).getView())
            }
        }
    }


    /**
     * A wrap-content ImageView with only top and end margins. No image is set here.
     */
    private fun createAvatarIcon(topMargin: Int, endMargin: Int): ImageView {
        return ImageView(context).apply {
            id = R.id.avatar_icon
            layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, topMargin, endMargin, 0)
            }
            adjustViewBounds = true
        }
    }

    /**
     * The type's size sets both the square layout size and the crop radius, and the border
     * thickness becomes the crop margin. The view starts checked, shows the placeholder image and
     * is hidden from accessibility.
     */
    private fun createAvatarView(type: AvatarType, topMargin: Int, endMargin: Int): View {
        val resources = context.resources
        val avatarSize = resources.getDimensionPixelSize(type.sizeRes)
        val checkedDrawable = ContextCompat.getDrawable(context, type.checkedDrawableRes)
        val layoutParams = MarginLayoutParams(avatarSize, avatarSize).apply {
            setMargins(0, topMargin, endMargin, 0)
        }
        val border = resources.getDimensionPixelSize(R.dimen.bubble_ava_border_thickness)
        return HighlightedRoundedImageView(context).apply {
            // Shares the checkbox id, so assignChildView stores this view in check and getLeftView
            // returns it, as it does the CheckBox.
            id = com.vk.qr.R.id.checkbox
            this.layoutParams = layoutParams
            adjustViewBounds = true
            isChecked = true
            scaleType = ImageView.ScaleType.MATRIX
            setCropMargin(border)
            setCropRadius(avatarSize)
            setCheckedDrawable(checkedDrawable)
            setImageResource(R.drawable.avatar_placeholder)
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO

        }
    }

    private fun createCheckBox(topMargin: Int, endMargin: Int): View {
        val layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, topMargin, endMargin, 0)
        }
        return CheckBox(context).apply {
            id = com.vk.qr.R.id.checkbox
            this.layoutParams = layoutParams
            // The box cannot take focus itself.
            isFocusable = false
        }
    }

    /**
     * SIMPLE and SNIPPET both get a CheckBox with the same checkbox margins. AVATAR gets a SMALL
     * avatar, and SNIPPET_WITH_AVATAR gets a LARGE one with its own margins.
     */
    private fun addCheckOrAvatar() {
        val resources = context.resources
        val view = when (mode) {
            Mode.SIMPLE -> {
                val top = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_top)
                val end = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_end)
                createCheckBox(top, end)
            }
            Mode.SNIPPET -> {
                val top = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_top)
                val end = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_end)
                createCheckBox(top, end)
            }
            Mode.AVATAR -> {
                val top = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_margin_top)
                val end = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_margin_end)
                createAvatarView(AvatarType.SMALL, top, end)
            }
            Mode.SNIPPET_WITH_AVATAR -> {
                val top = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_with_snippet_margin_top)
                val end = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_with_snippet_margin_end)
                createAvatarView(AvatarType.LARGE, top, end)
            }
        }
        addView(view)
        // The check's touch area: the view types bind the select-on-click listeners to it, the row opens the letter.
        addView(View(context).apply { id = R.id.clickable_view })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The base layout runs first so that check has its final bounds. For example, a check at
        // 16,12–56,52 gives clickable_view that same 40×40 rectangle.
        super.onLayout(changed, l, t, r, b)
        findViewById<View>(R.id.clickable_view).layout(check.left, check.top, check.right, check.bottom)
    }


    private fun applyBackground() {
        setBackgroundResource(ru.pelraro.ui.R.drawable.selectable_item_bg_border)
    }

    /**
     * Despite its name, horizontal is used only as the left padding. setPadding takes left, top,
     * right, bottom, not start and end values.
     */
    private fun applyPadding() {
        val resources = context.resources
        val horizontal: Int
        val top: Int
        val right: Int
        val bottom: Int
        when (mode) {
            Mode.SIMPLE -> {
                horizontal = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start)
                top = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_top)
                right = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end)
                bottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom)
            }
            Mode.SNIPPET -> {
                horizontal = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start)
                // Snippet modes use no top padding. AVATAR instead changes the end and bottom
                // values, and SNIPPET_WITH_AVATAR changes the start value.
                top = 0
                right = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end)
                bottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom)
            }
            Mode.AVATAR -> {
                horizontal = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start)
                top = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_top)
                right = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end_avatars)
                bottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom_avatars)
            }
            Mode.SNIPPET_WITH_AVATAR -> {
                horizontal = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start_snippet_and_avatars)
                top = 0
                right = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end)
                bottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom)
            }
        }
        setPadding(horizontal, top, right, bottom)
    }

    /**
     * Only these two addView overloads register the child. A later child with the checkbox or
     * avatar_icon id replaces the stored view.
     */
    override fun addView(child: View) {
        assignChildView(child)
        super.addView(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        assignChildView(child)
        super.addView(child, params)
    }

    override fun assignChildView(child: View) {
        when (child.id) {
            com.vk.qr.R.id.checkbox -> check = child
            R.id.avatar_icon -> avatarIcon = child
            else -> super.assignChildView(child)
        }
    }

    override fun getLeftView() = check

    override fun getLeftViewIcon() = avatarIcon

    /**
     * Lines whose selected view is INVISIBLE or GONE are left out of the measured set.
     */
    override fun getViewsForLinesMeasure(): List<View> = viewLines.map { it.selectedView }.filter { it.visibility == VISIBLE }

    /**
     * Stacks the visible lines downward, using each layoutLine result as the next line's top. For
     * example, if two visible lines return 30 and then 52, the method returns 52. With no visible
     * line it returns contentTop unchanged.
     */
    override fun layoutContent(paddingLeft: Int, contentTop: Int): Int {
        var top = contentTop
        for (mailsItemViewLine in viewLines) {
            val selectedView = mailsItemViewLine.selectedView
            if (selectedView.visibility == VISIBLE) {
                top = layoutLine(paddingLeft, top, mailsItemViewLine)
            }
        }
        return top
    }

    override fun measureSubjectLine(contentWidth: Int) {
        // Measures every line, including ones that layoutContent later skips as not visible.
        for (mailsItemViewLine in viewLines) {
            measureLine(contentWidth, mailsItemViewLine)
        }
    }

    /**
     * Pairs an avatar size with its checked-state drawable. SMALL is used for AVATAR and LARGE for
     * SNIPPET_WITH_AVATAR.
     */
    private enum class AvatarType(@DimenRes val sizeRes: Int, @DrawableRes val checkedDrawableRes: Int) {
        SMALL(R.dimen.mail_list_avatar_small, R.drawable.avatar_checkbox_transition_small),
        LARGE(R.dimen.mail_list_avatar_large, R.drawable.avatar_checkbox_transition_large)
    }
}
