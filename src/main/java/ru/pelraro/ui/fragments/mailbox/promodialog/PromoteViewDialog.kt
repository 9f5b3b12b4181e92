/*
 * A dialog fragment that draws a promo overlay around one view of the host activity and reports
 * what the user does with it. `create` packs the arguments into a Bundle, and `onViewCreated`
 * reads them back and validates them. It then requires the host activity to implement
 * PromoActivity, asks it to highlight the view, locates the view and its coordinates, and hands
 * them to PromoteView. A global layout listener keeps the overlay aligned with the target, or
 * dismisses the dialog once the target stops being shown. Clicks and cancel report closure to
 * DialogPromoManager and analytics, keyed by the feature name.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.annotation.IdRes

import com.my.mail.R

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.mailbox.BaseMailPromoteDialog
import ru.pelraro.util.log.Log

class PromoteViewDialog : BaseMailPromoteDialog(), PromoteView.ClickListener {

    /**
     * Set only in `onViewCreated` from the arguments. While it is null, the click, cancel and gone
     * callbacks skip reporting but still dismiss.
     */
    private var featureName: String? = null
    /**
     * The target view is kept together with its listener so that `onDestroyView` can unregister
     * from that same view's observer.
     */
    private var layoutListener: Pair<View, ViewTreeObserver.OnGlobalLayoutListener>? = null
    /**
     * Label sent to analytics, falling back to "unknown" when no feature name has been read.
     */
    private val likeFeatureName get() = featureName ?: "unknown"

    /**
     * @return view to promote and it's coordinates
     * Not null if view exists and shown
     * Null if view doesn't exist, or it exists but is not shown now
     */
    private fun findViewToPromote(@IdRes viewId: Int): Pair<View, IntArray>? {
        (activity as? PromoActivity)?.run {
            // `apply` returns the pair itself. The inner `return null` leaves the whole function,
            // so a view that exists but is hidden is treated the same as a missing one.
            return findView(viewId)?.apply {
                if (!first.isShown) {
                    return null
                }
            }
        }
        // Reached when the host is not a PromoActivity, or when `findView` returns null.
        return null
    }

    /**
     * Does nothing when the host activity does not implement PromoActivity.
     */
    private fun notifyActivityToPromote(@IdRes viewId: Int) {
        (activity as? PromoActivity)?.run {
            highlightView(viewId)
        }
    }

    private fun trackCancelled() {
        MailAppDependencies.analytics(context).onPromoteDialogCancelled(likeFeatureName)
    }

    private fun trackClickOutsideCircle() {
        MailAppDependencies.analytics(context).onPromoteDialogClickOutsideCircle(likeFeatureName)
    }

    private fun trackClickOnTarget() {
        MailAppDependencies.analytics(context).onPromoteDialogClickOnTarget(likeFeatureName)
    }

    private fun trackShown() {
        MailAppDependencies.analytics(context).onPromoteDialogShown(likeFeatureName)
    }

    private fun trackGone() {
        MailAppDependencies.analytics(context).onPromoteDialogGone(likeFeatureName)
    }

    /**
     * Closure is reported only when both the context and the feature name are present. Dismissal
     * happens in every case.
     */
    override fun onOutsideClick() {
        context?.let { context ->
            featureName?.let {
                DialogPromoManager.createImpl(context).onPromoClosed(it)
                trackClickOutsideCircle()
            }
        }
        dismiss()
    }

    /**
     * Called from the layout listener when the target stops being shown. Unlike the click and
     * cancel paths, it only tracks the gone event and does not call `onPromoClosed`.
     */
    fun onPromoViewGone() {
        context?.let { context ->
            featureName?.let {
                trackGone()
            }
        }
        dismiss()
    }

    override fun onHoleClick() {
        context?.let { context ->
            featureName?.let {
                DialogPromoManager.createImpl(context).onPromoClosed(it)
                trackClickOnTarget()
            }
        }
        dismiss()
    }

    /**
     * Reports closure and cancellation like the click paths, but does not call `dismiss` itself.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        context?.let { context ->
            featureName?.let {
                DialogPromoManager.createImpl(context).onPromoClosed(it)
                trackCancelled()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.promote_view_dialog, container, false)
    }

    /**
     * The listener is removed before `super` and the field is cleared, so a repeated call finds
     * nothing to remove.
     */
    override fun onDestroyView() {
        layoutListener?.let { (target, listener) -> target.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
        layoutListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val promoteViewDialogContainer: PromoteView? = view.findViewById(R.id.promote_view_dialog_container)
        arguments?.let {
            // The "" default makes a missing name blank, which the check below rejects.
            featureName = it.getString(EXTRA_FEATURE_NAME,"")
            // A missing id gives -1. Any id of 0 or below is rejected below.
            val viewId = it.getInt(EXTRA_VIEW_TO_PROMOTE, -1)
            val message = it.getString(EXTRA_PROMO_TEXT) ?: ""
            val monochromeIconRes = it.getString(EXTRA_PROMO_ICON) ?: ""
            val arrowEnabled = it.getBoolean(EXTRA_PROMO_ARROW)

            // Example: feature name "promo", viewId -1 and message "Hi" fail here. The non-local
            // `return` leaves `onViewCreated` before any tracking happens.
            if (featureName?.isNotBlank() != true || viewId <= 0 || message.isBlank()) {
                log.w("Invalid arguments! Feature name = $featureName, viewId = $viewId, message = $message")
                dismiss()
                return
            }

            if (activity !is PromoActivity) {
                log.w("You have to implement interface PromoActivity in your activity!")
                dismiss()
                return@let
            }

            // The activity is asked to highlight the view before it is looked up. If the lookup
            // returns null (the view is missing or hidden), the dialog dismisses without tracking
            // "shown".
            notifyActivityToPromote(viewId)
            val (viewToPromote, viewCoordinates) = findViewToPromote(viewId) ?: run {
                log.w("View to promote is not found!")
                dismiss()
                return@let
            }

            // If the layout lacks the container id, both calls are skipped, but the listener is
            // still registered and "shown" is still tracked.
            promoteViewDialogContainer?.setViewForPromoting(viewToPromote, viewCoordinates,
                message, monochromeIconRes,arrowEnabled)
            promoteViewDialogContainer?.clickListener = this@PromoteViewDialog
            // Runs on every global layout pass of the target's tree. A hidden target dismisses the
            // dialog and unregisters the listener. A visible one is re-highlighted and the overlay
            // is moved to freshly read coordinates.
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!viewToPromote.isShown) {
                        onPromoViewGone()
                        viewToPromote.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        notifyActivityToPromote(viewId)
                        findViewToPromote(viewId)?.let { (_, coordinates) ->
                            promoteViewDialogContainer?.moveToCoordinates(coordinates)
                        }
                    }
                }
            }
            viewToPromote.viewTreeObserver.addOnGlobalLayoutListener(listener)
            // Stored so that `onDestroyView` can unregister the listener if the dialog goes away
            // first.
            layoutListener = viewToPromote to listener
            // Tracked only after all the checks and the setup above have succeeded.
            trackShown()
        }
    }

    /**
     * The contract a host activity must implement. Without it, `onViewCreated` logs a warning and
     * dismisses.
     */
    interface PromoActivity {
        /**
         * @return View to promote and it's coordinates.
         * Null if view doesn't exist.
         */
        fun findView(@IdRes viewId: Int): Pair<View, IntArray>?

        fun highlightView(@IdRes viewId: Int)
    }

    companion object {
        private const val EXTRA_FEATURE_NAME = "feature_name"
        private const val EXTRA_VIEW_TO_PROMOTE = "extra_view_to_promote_id"
        private const val EXTRA_PROMO_TEXT = "extra_promo_text"
        private const val EXTRA_PROMO_ICON = "extra_promo_icon"
        private const val EXTRA_PROMO_ARROW = "extra_arrow_enabled"
        private val log = Log.getLog("PromoteViewDialog")

        /**
         * The Bundle keys written here must match those read in `onViewCreated`. The view id must
         * be positive and the text non-blank, or the dialog dismisses itself.
         */
        fun create(featureName: String, @IdRes viewToPromote: Int, text: String, icon: String, enableArrow: Boolean) =
            PromoteViewDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_FEATURE_NAME, featureName)
                    putInt(EXTRA_VIEW_TO_PROMOTE, viewToPromote)
                    putString(EXTRA_PROMO_TEXT, text)
                    putString(EXTRA_PROMO_ICON, icon)
                    putBoolean(EXTRA_PROMO_ARROW, enableArrow)
                }
            }
    }
}
