/*
 * Shows a promo dialog over a toolbar menu item. It finds the anchor menu view through the hosting
 * activity, adds a pulsing circle over it, and moves a background shape, arrow, title and
 * description into place by translation, measured from the anchor's screen location. A pre-draw
 * listener on the anchor keeps anchorOffset current, and each change starts layout passes through
 * a second pre-draw listener on the container. That second listener removes itself once the
 * background stops moving. Tapping the pulsar clicks the real menu item, while the close button,
 * container taps and cancel dismiss without action; those paths end in notifyFinished.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar

import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.adapter.PlateStatePreference
import ru.pelraro.ui.fragments.mailbox.BaseMailPromoteDialog
import ru.pelraro.ui.fragments.tutorial.AvatarsSize
import ru.pelraro.ui.fragments.tutorial.pulsarView.AnimationType
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.utils.screenLocation

class ToolbarPromoteDialog : BaseMailPromoteDialog() {

    /**
     * Screen location of the anchor menu item, (0,0) until trackAnchorChanges sets it; every
     * offset helper starts from it.
     */
    private var anchorOffset = Point(0, 0)
    /**
     * Throws if the arguments lack PROMO_DATA, so the dialog must be built through newInstance.
     */
    private val promoData by lazy { arguments?.getParcelable<PromoDataStore.PromoData>(PROMO_DATA)!! }

    private var menuItemView: View? = null

    private lateinit var promoContainer: ViewGroup
    private var closeButton: View? = null

    var onFinish: () -> Unit = {}

    private fun notifyFinished() {
        // When the fragment is detached nothing runs here, onFinish included.
        activity
            ?.let {
                if ("toolbar_mailview_action_mute" == promoData.menuItemId) {
                    PlateStatePreference(it, "mute_notification_plate_id").markShown()
                }
                PromoteMenuHelper.setMenuPromoProgress(it, PromoteMenuHelper.PromoProgress.FULLSCREEN_DISMISSED)
                onFinish()
            }
    }

    private fun addPulsarView(promoContainer: ViewGroup) {
        // At most one pulsar is added per container.
        if (promoContainer.findViewById<View>(R.id.promo_pulsar_view) != null) return
        val activity = requireActivity()

        val pulsarView = PulsarCircleView(activity)
        with (pulsarView) {
            contentDescription = context.getString(R.string.acs_show_promoted_munu_item)
            setStrategy(AnimationType.PulsarDoubleType(
                AnimationType.PulsarFullType(ContextCompat.getColor(context, R.color.promo_pulsar)),
                350, resources.getDimensionPixelSize(R.dimen.pulsar_view_border)
            ).createStrategyForSize(AvatarsSize.SMALL.getSize(context), context))
            setPulsing(context.resources.getBoolean(R.bool.show_pulsar_on_promo))
            id = R.id.promo_pulsar_view
            // Lets screen readers reach the pulsar after the description text.
            setAccessibilityTraversalAfter(R.id.feature_description)
            setOnClickListener { performPromoAction() }
        }
        promoContainer.addView(pulsarView)
    }

    /**
     * Centres the background on the anchor: anchor (900,50), container at (0,24), background
     * 200x200 gives (900-0-100, 50-24-100) = (800,-74).
     */
    private fun backgroundOffset(parentOffset: Point, bgSize: Point): Point = applyBaseOffset(parentOffset)
        .subtract(bgSize.halve())

    private fun pulsarOffset(parentOffset: Point): Point = applyBaseOffset(parentOffset)
        .subtract(getPulsarSize().halve())

    /**
     * Puts the arrow's right edge arrow_margin_right left of the pulsar. Subtracting
     * arrow.height/4 minus half the pulsar height moves it down: with a pulsar of 48 and an arrow
     * of 40, that is 10-24 = -14, so the arrow sits 14 px lower.
     */
    private fun arrowOffset(parentOffset: Point, arrow: View) = pulsarOffset(parentOffset)
        .subtract(Point(resources.getDimensionPixelSize(R.dimen.arrow_margin_right), 0))
        .subtract(Point(arrow.width, arrow.height / 4 - getPulsarSize().halve().y))

    /**
     * The title's right edge ends title_margin_right left of the arrow, and its top sits
     * arrow.height below the arrow top minus title_margin_top.
     */
    private fun titleOffset(parentOffset: Point, arrow: View, text: View) = arrowOffset(parentOffset, arrow)
        .subtract(Point(text.width, 0))
        .subtract(Point(resources.getDimensionPixelSize(R.dimen.title_margin_right), 0))
        .subtract(Point(0, resources.getDimensionPixelSize(R.dimen.title_margin_top)))
        .subtract(Point(0, -arrow.height))

    /**
     * The description shares the title's x and starts text_margin_top below the title's bottom.
     */
    private fun descriptionOffset(parentOffset: Point, arrow: View, title: View) = titleOffset(parentOffset, arrow, title)
        .add(Point(0, resources.getDimensionPixelSize(R.dimen.text_margin_top)))
        .add(Point(0, title.height))

    /**
     * Converts the anchor's screen location into container-local coordinates.
     */
    private fun applyBaseOffset(parentOffset: Point) = anchorOffset.subtract(parentOffset)

    private fun View.needsAdjustment(adjust: () -> Point): Boolean {
        val point = adjust()
        // Positions are truncated to ints, so sub-pixel differences count as already in place.
        return x.toInt() != point.x || y.toInt() != point.y
    }

    /**
     * Positions the promo elements relative to the anchor menu item.
     * Returns false when the background is already in place, so nothing was changed.
     */
    fun layoutElements(promoContainer: ViewGroup): Boolean {
        // The container's own screen position, subtracted from the anchor so translations stay
        // local to the container.
        val parentOffset = IntArray(2).let {
            promoContainer.getLocationOnScreen(it)
            Point(it[0], it[1])
        }

        with (promoContainer.findViewById<View>(R.id.background_shape)) {
            val bgSize = Point(width, height)
            // The background acts as the marker for all elements: if it already sits at its
            // target, nothing is moved. That false result is what lets PromoDialogElementsAdjuster
            // unregister.
            if (!needsAdjustment { backgroundOffset(parentOffset, bgSize) }) {
                return false
            }
            // A new detector replaces the old one on each pass that moves the background.
            setOnTouchListener(RoundTouchDetector())
            adjustWith {
                backgroundOffset(parentOffset, bgSize)
            }
        }

        // The pulsar is looked up with a safe call because it may be absent; the arrow, title and
        // description are expected in the layout.
        promoContainer.findViewById<PulsarCircleView>(R.id.promo_pulsar_view)?.apply {
            adjustWith { pulsarOffset(parentOffset) }
        }

        // Order matters: the title offset reads the arrow's size, and the description reads the
        // title's height.
        val arrow = promoContainer.findViewById<View>(R.id.arrow).apply {
            adjustWith { arrowOffset(parentOffset, it) }
        }

        val title = promoContainer.findViewById<View>(R.id.feature_title).apply {
            adjustWith { titleOffset(parentOffset, arrow, it) }
        }

        promoContainer.findViewById<View>(R.id.feature_description).apply {
            adjustWith { descriptionOffset(parentOffset, arrow, title) }
        }

        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.toolbar_promo_dialog, container, false)

        view.findViewById<TextView>(R.id.feature_description).apply {
            text = promoData.description
            importantForAccessibility = accessibilityImportance(promoData.description)
        }

        view.findViewById<TextView>(R.id.feature_title).apply {
            text = promoData.title
            importantForAccessibility = accessibilityImportance(promoData.title)
        }

        with (requireContext()) {
            // The close button is shown only with accessibility on, giving screen readers an
            // explicit way out.
            if (AccessibilityUtils.isAccessibilityEnabled(this)) {
                closeButton = view.findViewById<View>(R.id.acsessibility_only_close_button).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { dismissWithoutAction() }
                }
            }
        }

        promoContainer = view.findViewById(R.id.promo_container)
        // Without an activity the dialog dismisses itself and returns the view unconfigured.
        val activity = activity ?: return view.apply { dismiss() }
        promoContainer.setOnClickListener { dismissWithoutAction() }

        val menuItemId = PromoteMenuHelper.getResourceId(activity, promoData.menuItemId)
        // The anchor is found only when the activity implements ToolbarActivity; otherwise it
        // stays null and the dialog dismisses.
        val menuItemView = (activity as? PromoteMenuHelper.ToolbarActivity)
            ?.let { PromoteMenuHelper(activity, it).getMenuView(menuItemId) }
        this.menuItemView = menuItemView

        if (menuItemView != null) {
            addPulsarView(promoContainer)
            // Must run before adjustOnPreDraw so the first layout pass uses the real anchor
            // location.
            trackAnchorChanges(menuItemView)
            adjustOnPreDraw()
        } else {
            dismiss()
        }

        closeButton?.requestFocus()
        return view
    }

    /**
     * Empty title or description is hidden from accessibility so screen readers skip blank views.
     */
    private fun accessibilityImportance(text: String) = if (text.isEmpty()) {
        View.IMPORTANT_FOR_ACCESSIBILITY_NO
    } else {
        View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    private fun performPromoAction() {
        val menuItemView = menuItemView
        val activity = activity
        if (menuItemView != null && activity != null) {
            // The "menu" event is logged only for items that isNotActionMenuItem does not flag.
            if (!PromoteMenuHelper.isNotActionMenuItem(menuItemView)) {
                MailAppDependencies.analytics(activity).inMailPromoAction("menu")
            }
            // Forwards the tap to the real menu item, then finishes and closes the promo.
            menuItemView.performClick()
            notifyFinished()
            dismiss()
        }
    }

    private fun dismissWithoutAction() {
        notifyFinished()
        MailAppDependencies.analytics(requireContext()).inMailPromoAction("void")
        dismiss()
    }

    /** Consumes touches that start inside the round background shape. */
    private inner class RoundTouchDetector : View.OnTouchListener {
        private var pressedInside = false
        /**
         * Compares squared distances. For example, width 200 gives centre (100,100) and radius
         * 100; a touch at (170,170) gives 4900+4900 = 9800 ≤ 10000, so it is inside.
         */
        fun Point.isInside(center: Point, rad: Int) = center.subtract(this).run { x * x + y * y <= rad * rad }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val center = Point(v.width / 2, v.height / 2)
            val inside = Point(event.x.toInt(), event.y.toInt()).isInside(center, v.width / 2)
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A down event outside leaves the flag unchanged, so it is false again after a
                    // completed gesture.
                    if (inside) pressedInside = true
                    pressedInside
                }
                // Ending a press that began inside logs "background" and consumes the event
                // without dismissing.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> if (pressedInside) {
                    context?.let { MailAppDependencies.analytics(it).inMailPromoAction("background") }
                    pressedInside = false
                    true
                } else {
                    false
                }
                else -> pressedInside
            }
        }
    }

    private fun trackAnchorChanges(view: View) {
        // Stores the anchor's new location and returns true only when it changed.
        fun updateAnchorPoint(): Boolean {
            val newAnchorOffset = view.screenLocation()
            return if (anchorOffset != newAnchorOffset) {
                anchorOffset = newAnchorOffset
                true
            } else {
                false
            }
        }
        updateAnchorPoint()
        view.viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Each anchor move starts a fresh layout pass. This listener removes itself on the
                // first frame where the anchor has not moved.
                if (updateAnchorPoint()) {
                    adjustOnPreDraw()
                } else {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }

    /**
     * Stays registered while layoutElements keeps moving the background, then removes itself.
     */
    private inner class PromoDialogElementsAdjuster(private val promoContainer: ViewGroup) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (!layoutElements(promoContainer)) {
                promoContainer.viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }

    private fun adjustOnPreDraw() {
        // Runs one pass now, then more before later frames, since views report zero width and
        // height until they are laid out.
        layoutElements(promoContainer)
        promoContainer.viewTreeObserver.addOnPreDrawListener(PromoDialogElementsAdjuster(promoContainer))
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancel (back press or outside tap) logs "cancel" and finishes the promo.
        context?.let { MailAppDependencies.analytics(it).inMailPromoAction("cancel") }
        notifyFinished()
    }

    /**
     * Gives a square of the small avatar size plus a border on both sides, e.g. 40 + 2*4 gives
     * (48,48). Throws when the fragment has no context.
     */
    private fun getPulsarSize() = context?.let {
        (AvatarsSize.SMALL.getSize(it) + it.resources.getDimensionPixelSize(R.dimen.pulsar_view_border) * 2).toPoint()
    }
    ?: throw IllegalStateException()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is written by onSaveInstanceState.
        if (savedInstanceState?.getBoolean(EXTRA_SHOULD_BE_DISMISSED, false) == true) {
            dismiss()
        }
    }

    // A dialog restored from saved state is dismissed right away.
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(EXTRA_SHOULD_BE_DISMISSED, true)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val PROMO_DATA = "PROMO_DATA"
        private const val EXTRA_SHOULD_BE_DISMISSED = "EXTRA_SHOULD_BE_DISMISSED"

        /** Moves the view by translation to the point computed for it. */
        private fun View.adjustWith(calculate: (View) -> Point) {
            val point = calculate(this)
            translationX = point.x.toFloat()
            translationY = point.y.toFloat()
        }

        fun newInstance(promoData: PromoDataStore.PromoData) = ToolbarPromoteDialog().apply {
            arguments = Bundle().apply {
                putParcelable(PROMO_DATA, promoData)
            }
        }

        fun Number.toPoint() = Point(toInt(), toInt())

        /**
         * Uses integer division, e.g. (7,5) becomes (3,2).
         */
        fun Point.halve() = Point(this).apply { set(x / 2, y / 2) }

        fun Point.subtract(p: Point): Point {
            // Works on a copy, so the receiver Point is left unchanged; add does the same.
            val result = Point(this)
            result.offset(-p.x, -p.y)
            return result
        }

        fun Point.add(p: Point): Point {
            val result = Point(this)
            result.offset(p.x, p.y)
            return result
        }
    }
}
