/*
 * Builds a bottom sheet dialog fragment from a bag of settings. Builder writes every choice into
 * one Params object. Its show creates the fragment through getInstance, hands it that object and
 * the tracker with setUp, and shows it in the FragmentActivity found behind the context. When the
 * fragment creates its dialog, it copies the behaviour settings onto a ModalBottomSheetDialog,
 * builds the whole view tree in createContent and wires the window and show listeners. Cancel and
 * dismiss events are forwarded to callbacks in Params, which lives only in memory, so a fragment
 * recreated by the system finds none and closes itself.
 */
package com.vk.core.ui.bottomsheet

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.vk.core.contract.ImageRequest
import com.vk.core.extensions.resolveColor
import com.vk.core.ui.adapter.RecyclerViewState
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.bottomsheet.internal.ContentSnapStrategy
import com.vk.core.ui.bottomsheet.internal.ModalBottomSheetBehavior
import com.vk.core.ui.image.VKImageController

/**
 * A modal sheet that slides up from the bottom: an optional header (icon, title, subtitle, end
 * button), a message, a custom view or a list, and up to three buttons. Built with [Builder].
 */
open class ModalBottomSheet : BaseModalDialogFragment() {

    /**
     * Null until setUp; it is held by reference, so it is the very object the Builder filled, not
     * a copy.
     */
    private var params: Params? = null
    /**
     * Kept so that a strategy set before the dialog exists is still applied in onCreateDialog.
     */
    private var interceptStrategy: ModalBottomSheetBehavior.InterceptTouchEventsStrategy? = null

    /** Closes the sheet; a sheet whose state is already saved closes too. */
    fun hide() = dismissAllowingStateLoss()

    /** Lets [strategy] decide when a drag moves the sheet instead of its content. */
    fun setInterceptStrategy(strategy: ModalBottomSheetBehavior.InterceptTouchEventsStrategy) {
        // Stored first, then pushed to the live dialog if one exists; either way the behaviour
        // ends up with it.
        interceptStrategy = strategy
        (dialog as? ModalBottomSheetDialog)?.behavior?.interceptStrategy = strategy
    }

    /**
     * Builder.show calls this before showing; tracker is assigned to a field the class inherits.
     */
    internal fun setUp(params: Params, tracker: TrackingEventDelegate?) {
        this.params = params
        this.tracker = tracker
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content lives only in memory: a sheet restored by the system has none and closes.
        if (params == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without params the base class builds a default dialog; onCreate has already asked for
        // dismissal in that case.
        val p = params ?: return super.onCreateDialog(savedInstanceState)
        val context = requireContext()
        val dialog = ModalBottomSheetDialog(context, p.themeId)
        dialog.snapStrategy = p.snapStrategy
        dialog.expandedOnAppear = p.expandedOnAppear
        dialog.cancelableOnSwipe = p.cancelableOnSwipe
        // Applied here as well as in setInterceptStrategy, so the order of the two calls does not
        // matter.
        interceptStrategy?.let { dialog.behavior.interceptStrategy = it }
        val content = createContent(context, p)
        dialog.setContentView(content)
        // The listener is attached to the content root, not the window, so it sees the insets
        // dispatched to the sheet's own view.
        p.insetsListener?.let { listener ->
            ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets -> listener(v, insets) }
        }
        // Window flags and bar hiding are applied each time the dialog is shown. With
        // BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, a swipe from the edge brings the navigation bar
        // back briefly. The caller's listener then receives this fragment, not the dialog.
        dialog.setOnShowListener {
            dialog.window?.let { window ->
                if (p.windowFullscreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                if (p.hideSystemNavBar) {
                    WindowCompat.getInsetsController(window, window.decorView).apply {
                        hide(WindowInsetsCompat.Type.navigationBars())
                        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                }
            }
            p.onShowListener?.onShow(this)
        }
        // Runs with the finished view tree before the dialog is returned and shown.
        p.onViewCreated?.invoke(content)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        // On Android a cancelled dialog is then dismissed, so closing by cancel runs
        // params.onCancel here and onDismissListener in onDismiss.
        super.onCancel(dialog)
        params?.onCancel?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        params?.onDismissListener?.onDismiss(dialog)
    }

    /**
     * Stacks the parts in a fixed top-to-bottom order: handle, end button bar, icon, photo, title,
     * subtitle, message, custom view, list, buttons. Each part is skipped when its setting is
     * absent.
     */
    private fun createContent(context: Context, p: Params): View {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val background = p.customBackground
                ?: ColorDrawable(p.backgroundColor ?: context.resolveColor(p.backgroundFullScreenColorAttr ?: com.google.android.material.R.attr.colorSurface))
            this.background = background
            // Unset paddings default to 16 dp; paddings that were set are used as given, in
            // pixels.
            setPadding(0, p.contentTopPadding ?: dp(context, 16), 0, p.contentBottomPadding ?: dp(context, 16))
        }
        // A 36 x 4 dp bar centred above everything else with 8 dp below it; shown unless
        // setHandleToolbar(false) is called.
        if (p.handleToolbar) {
            root.addView(View(context).apply {
                background = ColorDrawable(0x33000000)
            }, LinearLayout.LayoutParams(dp(context, 36), dp(context, 4)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = dp(context, 8)
            })
        }
        // withoutToolbar hides only this bar, not the handle. When both drawables are set,
        // endDrawable is shown and the close drawable is ignored.
        if (!p.withoutToolbar && (p.endDrawable != null || p.closeButtonDrawable != null)) {
            val bar = FrameLayout(context)
            val drawable = p.endDrawable ?: p.closeButtonDrawable
            bar.addView(ImageView(context).apply {
                setImageDrawable(drawable)
                contentDescription = p.endDrawableDescription
                setOnClickListener {
                    val onEnd = p.onEndClick
                    // A custom end click replaces closing: with setOnEndClickListener the sheet
                    // stays open unless the listener dismisses it.
                    if (onEnd != null) onEnd() else dismiss()
                }
            }, FrameLayout.LayoutParams(dp(context, 44), dp(context, 44), Gravity.END))
            root.addView(bar)
        }
        // 16 dp shared by the text padding, the content margins and the button row.
        val sidePadding = dp(context, 16)
        p.icon?.let { icon ->
            root.addView(ImageView(context).apply { setImageDrawable(icon) }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = dp(context, 16)
            })
        }
        p.photo?.let { photo ->
            val photoView = photo.imageController.view
            (photoView.parent as? ViewGroup)?.removeView(photoView)
            // The image controller's view is detached from any earlier parent first. Its size
            // comes from withPhotoSize, or else wraps its content, and loading starts after it is
            // added.
            root.addView(photoView, LinearLayout.LayoutParams(
                p.photoWidth ?: ViewGroup.LayoutParams.WRAP_CONTENT, p.photoHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = dp(context, 16)
            })
            photo.imageController.load(photo.url, VKImageController.ImageParams())
        }
        fun text(value: CharSequence?, sizeSp: Float, bold: Boolean) {
            // Null or empty text adds no view at all, so no gap is left for it.
            if (value.isNullOrEmpty()) return
            root.addView(TextView(context).apply {
                text = value
                gravity = Gravity.CENTER_HORIZONTAL
                setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
                if (bold) setTypeface(typeface, Typeface.BOLD)
                setPadding(sidePadding, 0, sidePadding, dp(context, 8))
            })
        }
        // A CharSequence set with setTitle wins over a resource id, whichever was set last; the
        // same holds for subtitle and message.
        text(p.title ?: p.titleRes?.let(context::getString), 20f, true)
        text(p.subtitle ?: p.subtitleRes?.let(context::getString), 14f, false)
        text(p.message ?: p.messageRes?.let(context::getString), 16f, false)
        // setView and setAdapter both write fullWidthView, so the last of them (or
        // withFullWidthView) decides the margins for both the view and the list.
        val sideMargin = if (p.fullWidthView) 0 else sidePadding
        p.view?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            root.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = sideMargin
                marginEnd = sideMargin
            })
        }
        p.adapter?.let { adapter ->
            val list = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
                // The listener receives a RecyclerViewState built from the list on every
                // onScrolled call.
                p.recyclerScrollListener?.let { listener ->
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            listener(RecyclerViewState.of(recyclerView))
                        }
                    })
                }
            }
            root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = sideMargin
                marginEnd = sideMargin
            })
        }
        // The order on screen is action, positive, negative; unset buttons are dropped, and with
        // none the row is not added.
        val buttons = listOfNotNull(p.actionButton, p.positiveButton, p.negativeButton)
        if (buttons.isNotEmpty()) {
            val row = LinearLayout(context).apply {
                // Vertical rows stretch each button to full width; horizontal rows split the width
                // equally through weight 1.
                orientation = if (p.verticalButtons) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                setPadding(sidePadding, dp(context, 8), sidePadding, 0)
            }
            for (button in buttons) {
                row.addView(MaterialButton(context).apply {
                    // The Builder always passes null text, so the label comes from textRes.
                    text = button.text ?: context.getString(button.textRes)
                    setOnClickListener {
                        // The listener gets which (BUTTON_POSITIVE, BUTTON_NEGATIVE or
                        // BUTTON_NEUTRAL), and the sheet closes after every button click.
                        button.onClick.onClick(button.which)
                        dismiss()
                    }
                }, if (p.verticalButtons) {
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                })
            }
            root.addView(row)
        }
        return root
    }

    internal class ButtonParams(
        val which: Int,
        val textRes: Int,
        val text: CharSequence?,
        val onClick: ModalDialogInterface.OnClickListener,
    )

    /**
     * A mutable settings bag written by Builder and read by the fragment when it builds its
     * dialog.
     */
    internal class Params {
        var themeId = 0
        var view: View? = null
        var fullWidthView = false
        var adapter: RecyclerView.Adapter<*>? = null
        var title: CharSequence? = null
        var titleRes: Int? = null
        var subtitle: CharSequence? = null
        var subtitleRes: Int? = null
        var message: CharSequence? = null
        var messageRes: Int? = null
        var icon: Drawable? = null
        var photo: ImageRequest? = null
        var photoWidth: Int? = null
        var photoHeight: Int? = null
        var endDrawable: Drawable? = null
        var endDrawableDescription: CharSequence? = null
        var onEndClick: (() -> Unit)? = null
        var closeButtonDrawable: Drawable? = null
        var positiveButton: ButtonParams? = null
        var negativeButton: ButtonParams? = null
        var actionButton: ButtonParams? = null
        var verticalButtons = false
        var onCancel: (() -> Unit)? = null
        var onDismissListener: DialogInterface.OnDismissListener? = null
        var onShowListener: ModalDialogInterface.OnShowListener? = null
        var onViewCreated: ((View) -> Unit)? = null
        var handleToolbar = true
        var withoutToolbar = false
        var separatorShadow = true
        var contentTopPadding: Int? = null
        var contentBottomPadding: Int? = null
        /**
         * Copied onto the dialog in onCreateDialog together with cancelableOnSwipe and
         * snapStrategy.
         */
        var expandedOnAppear = false
        var cancelableOnSwipe = true
        var backgroundColor: Int? = null
        var backgroundFullScreenColorAttr: Int? = null
        var customBackground: Drawable? = null
        var snapStrategy: ContentSnapStrategy? = null
        /**
         * Receives the content root and its insets; whatever it returns is what the content view
         * continues with.
         */
        var insetsListener: ((View, WindowInsetsCompat) -> WindowInsetsCompat)? = null
        var hideSystemNavBar = false
        var windowFullscreen = false
        var recyclerScrollListener: ((RecyclerViewState) -> Unit)? = null
    }

    /**
     * Collects what the sheet shows; [show] creates it (through [getInstance]) and shows it in the
     * activity of [context].
     */
    open class Builder(
        val context: Context,
        private val tracker: TrackingEventDelegate? = null,
    ) {
        /**
         * Shared with the sheet by reference in show, so calls on this Builder after show change
         * the same object.
         */
        internal val params = Params()

        /** The sheet to show; subclasses return their own kind. */
        open fun getInstance(): ModalBottomSheet = ModalBottomSheet()

        fun setThemeId(themeId: Int) = apply { params.themeId = themeId }

        fun setView(view: View, fullWidth: Boolean = false) = apply {
            params.view = view
            params.fullWidthView = fullWidth
        }

        fun withFullWidthView() = apply { params.fullWidthView = true }

        fun setAdapter(adapter: RecyclerView.Adapter<*>, fullWidth: Boolean = false) = apply {
            params.adapter = adapter
            params.fullWidthView = fullWidth
        }

        /**
         * Shows [adapter] as the content. This sheet applies no workaround for the top window
         * inset, so [disableWorkaroundsForTopWindowInsets] leaves it as it is.
         */
        @Suppress("UNUSED_PARAMETER")
        fun setAdapter(adapter: RecyclerView.Adapter<*>, fullWidth: Boolean = false, disableWorkaroundsForTopWindowInsets: Boolean) =
            setAdapter(adapter, fullWidth)

        fun setTitle(title: CharSequence) = apply { params.title = title }

        fun setTitle(titleRes: Int) = apply { params.titleRes = titleRes }

        fun setSubtitle(subtitle: CharSequence) = apply { params.subtitle = subtitle }

        fun setSubtitle(subtitleRes: Int) = apply { params.subtitleRes = subtitleRes }

        fun setMessage(message: CharSequence) = apply { params.message = message }

        fun setMessage(messageRes: Int) = apply { params.messageRes = messageRes }

        fun setIcon(drawable: Drawable?) = apply { params.icon = drawable }

        /** A picture loaded by url, shown where the icon goes. */
        fun setPhoto(photo: ImageRequest) = apply { params.photo = photo }

        fun withPhotoSize(width: Int, height: Int) = apply {
            params.photoWidth = width
            params.photoHeight = height
        }

        fun setEndDrawable(drawable: Drawable?, contentDescription: CharSequence? = null) = apply {
            params.endDrawable = drawable
            params.endDrawableDescription = contentDescription
        }

        fun setOnEndClickListener(listener: () -> Unit) = apply { params.onEndClick = listener }

        fun setCloseButtonDrawable(drawable: Drawable?) = apply { params.closeButtonDrawable = drawable }

        /**
         * The lambda form ignores which and wraps the lambda in a
         * ModalDialogInterface.OnClickListener.
         */
        fun setPositiveButton(textRes: Int, onClick: () -> Unit) =
            setPositiveButton(textRes, ModalDialogInterface.OnClickListener { onClick() })

        fun setPositiveButton(textRes: Int, listener: ModalDialogInterface.OnClickListener) = apply {
            // Setting a button again replaces the previous one; each kind carries its
            // DialogInterface constant so one listener can tell them apart.
            params.positiveButton = ButtonParams(DialogInterface.BUTTON_POSITIVE, textRes, null, listener)
        }

        fun setNegativeButton(textRes: Int, onClick: () -> Unit) =
            setNegativeButton(textRes, ModalDialogInterface.OnClickListener { onClick() })

        fun setNegativeButton(textRes: Int, listener: ModalDialogInterface.OnClickListener) = apply {
            params.negativeButton = ButtonParams(DialogInterface.BUTTON_NEGATIVE, textRes, null, listener)
        }

        fun setActionButton(textRes: Int, onClick: () -> Unit) =
            setActionButton(textRes, ModalDialogInterface.OnClickListener { onClick() })

        fun setActionButton(textRes: Int, listener: ModalDialogInterface.OnClickListener) = apply {
            params.actionButton = ButtonParams(DialogInterface.BUTTON_NEUTRAL, textRes, null, listener)
        }

        /** Buttons one under another instead of side by side. */
        fun verticalButtons() = apply { params.verticalButtons = true }

        fun setOnCancelListener(listener: () -> Unit) = apply { params.onCancel = listener }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener) = apply { params.onDismissListener = listener }

        fun setOnShowListener(listener: ModalDialogInterface.OnShowListener) = apply { params.onShowListener = listener }

        fun setOnViewCreatedCallback(callback: (View) -> Unit) = apply { params.onViewCreated = callback }

        fun setHandleToolbar(show: Boolean) = apply { params.handleToolbar = show }

        fun setWithoutToolbar(withoutToolbar: Boolean) = apply { params.withoutToolbar = withoutToolbar }

        fun setSeparatorShadowMode(enabled: Boolean) = apply { params.separatorShadow = enabled }

        fun setContentTopPadding(padding: Int) = apply { params.contentTopPadding = padding }

        fun setContentBottomPadding(padding: Int) = apply { params.contentBottomPadding = padding }

        /** The content container is the sheet's root here, so this is its top padding. */
        fun setContentContainerTopPadding(padding: Int) = apply { params.contentTopPadding = padding }

        fun setExpandedOnAppear(expanded: Boolean) = apply { params.expandedOnAppear = expanded }

        fun setCancelableOnSwipe(cancelable: Boolean) = apply { params.cancelableOnSwipe = cancelable }

        fun setBackgroundColor(color: Int) = apply { params.backgroundColor = color }

        /** Background colour given as a theme attribute. */
        fun setBackgroundFullScreenColor(colorAttr: Int) = apply { params.backgroundFullScreenColorAttr = colorAttr }

        fun setCustomBackground(background: Drawable) = apply { params.customBackground = background }

        /**
         * Only stores the snap strategy; onCreateDialog hands it to the dialog.
         */
        fun fullScreen(strategy: ContentSnapStrategy) = apply { params.snapStrategy = strategy }

        fun setOnApplyWindowInsetsListener(listener: (View, WindowInsetsCompat) -> WindowInsetsCompat) =
            apply { params.insetsListener = listener }

        fun hideSystemNavBar() = apply { params.hideSystemNavBar = true }

        fun setWindowFullscreen() = apply { params.windowFullscreen = true }

        fun setRecyclerScrollListener(listener: (RecyclerViewState) -> Unit) = apply { params.recyclerScrollListener = listener }

        /**
         * Creates the sheet and shows it in the activity of [context] under [tag].
         */
        fun show(tag: String? = null): ModalBottomSheet {
            val sheet = getInstance()
            sheet.setUp(params, tracker)
            // Throws when the context does not lead to a FragmentActivity, for example with an
            // application context.
            val activity = findActivity(context)
                ?: throw IllegalStateException("A modal sheet needs a FragmentActivity context")
            sheet.show(activity.supportFragmentManager, tag)
            return sheet
        }

        private fun findActivity(context: Context): FragmentActivity? {
            var current: Context? = context
            // Unwraps the ContextWrapper chain: a ContextThemeWrapper around an activity yields
            // that activity on the second pass, while a chain that ends in a context that is not a
            // wrapper returns null.
            while (current is ContextWrapper) {
                if (current is FragmentActivity) return current
                current = current.baseContext
            }
            return null
        }
    }

    private companion object {
        /**
         * Multiplies by density and truncates toward zero: 16 dp at density 2.75 gives 44 px, and
         * 36 dp gives 99.
         */
        fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
    }
}
