/*
 * Inflates the bottom bar layout into the given root and keeps the container, the swipeable
 * coordinator and the left, middle and right slots it finds there. Hide and show go through a
 * HideViewDelegate that animates the container. Each animation frame, and the end of each show or
 * hide, is passed on to every registered CollapsingListener in the order they were added. The left
 * and middle slots pass their clicks on to the view placed in them, and the right slot is filled
 * by inflating a layout resource.
 */
package ru.pelraro.ui.bottombar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import ru.pelraro.ui.R
import ru.pelraro.ui.swipe.StubValidator
import ru.pelraro.ui.swipe.SwipeCallbacks
import ru.pelraro.ui.swipe.Validator
import ru.pelraro.ui.utils.AccessibilityUtils

class BottomBar(rootView: ViewGroup) : HideableView {
	private val layoutInflater = LayoutInflater.from(rootView.context)
	/**
	 * With a non-null root, inflate attaches the layout and returns the root itself, so this is
	 * rootView and the lookups below search from it.
	 */
	val bottomBarView: View = layoutInflater.inflate(R.layout.bottom_bar, rootView)
	private val bottomContainer: View = bottomBarView.findViewById(R.id.bottom_app_bar_container)
	private val swipeableCoordinator: SwipeableCoordinatorLayout =
		bottomContainer.findViewById(R.id.coordinator_bottom_app_bar) as SwipeableCoordinatorLayout
	private val bottomBarMiddle: ViewGroup = bottomContainer.findViewById(R.id.bottom_bar_middle) as ViewGroup
	private val bottomBarLeft: ViewGroup = swipeableCoordinator.findViewById(R.id.bottom_bar_left) as ViewGroup
	private val bottomBarRight: ViewGroup = swipeableCoordinator.findViewById(R.id.bottom_bar_right) as ViewGroup
	private val listeners = mutableListOf<CollapsingListener>()
	/**
	 * The list is read on every call, so listeners added after construction still get frames.
	 */
	private val animatorUpdateListener: AnimatorUpdateListener = object : AnimatorUpdateListener {
		override fun onAnimationUpdate(animatedFrame: Float, animationType: AnimationType) {
			listeners.forEach { listener ->
				listener.onAnimationUpdate(animatedFrame, animationType)
			}
		}
	}
	private val animationEndListener: AnimationEndListener = object : AnimationEndListener {
		override fun onShowAnimationEnd() {
			listeners.forEach {
				it.onShown()
			}
		}

		override fun onHideAnimationEnd() {
			listeners.forEach {
				it.onHidden()
			}
		}
	}
	/**
	 * This must stay below both listener properties, because initializers run top to bottom. Above
	 * them the listeners would still be null, and the delegate, which accepts nulls, would
	 * register neither.
	 */
	private val hideViewDelegate: HideViewDelegate = HideViewDelegate(bottomContainer, animatorUpdateListener, animationEndListener)

	val bottomBarContainer: View
		get() = bottomContainer

	val bottomBarLeftContainer: View
		get() = bottomBarLeft

	val bottomBarMiddleContainer: View
		get() = bottomBarMiddle

	val bottomBarRightContainer: View
		get() = bottomBarRight

	fun addCollapsingListener(listener: CollapsingListener) {
		listeners.add(listener)
	}

	fun removeCollapsingListener(listener: CollapsingListener) {
		listeners.remove(listener)
	}

	fun clearLeftContainer() {
		bottomBarLeft.removeAllViews()
		bottomBarLeft.isClickable = false
	}

	/**
	 * The lambda configures a new SwipeCallbacks built from the validator before it is registered.
	 */
	fun addSwipeCallbacks(validator: Validator = StubValidator, swipe: (SwipeCallbacks) -> Unit) {
		val swipeCallbacks = SwipeCallbacks(validator)
			.also(swipe)
		swipeableCoordinator.addSwipeCallback(swipeCallbacks)
	}

	/**
	 * The slot takes the clicks and forwards them, while the child gives up clickability and focus
	 * so that touches and focus land on the slot.
	 */
	fun setLeftView(view: View) {
		replaceChild(bottomBarLeft, view)
		bottomBarLeft.isClickable = true
		bottomBarLeft.setOnClickListener { view.performClick() }
		view.isClickable = false
		view.isFocusable = false
	}

	fun setMiddleView(view: View) {
		// setOnClickListener and setOnLongClickListener also make the slot clickable and
		// long-clickable.
		bottomBarMiddle.setOnClickListener { view.performClick() }
		bottomBarMiddle.setOnLongClickListener { view.performLongClick() }
		replaceChild(bottomBarMiddle, view)
	}

	fun removeSwipeCallbacks(validator: Validator, listener: (SwipeCallbacks) -> Unit) {
		val swipeCallbacks = SwipeCallbacks(validator).also(listener)
		swipeableCoordinator.removeSwipeCallback(swipeCallbacks)
	}

	/**
	 * Returns what inflate returns with a non-null root, which is bottomBarRight itself and not
	 * the new child.
	 */
	fun inflateRightView(layoutRes: Int): View {
		return inflateInto(bottomBarRight, layoutRes)
	}

	private fun inflateInto(rootView: ViewGroup, layoutRes: Int): View {
		rootView.removeAllViews()
		return layoutInflater.inflate(layoutRes, rootView)
	}

	/**
	 * If the view is already the only child, nothing changes. Otherwise the view must have no
	 * other parent, or addView throws IllegalStateException.
	 */
	private fun replaceChild(rootView: ViewGroup, view: View) {
		if (rootView.childCount == 1 && rootView.children.elementAt(0) === view) return
		rootView.removeAllViews()
		rootView.addView(view)
	}

	override fun hide() {
		hideViewDelegate.hide()
	}

	override fun show() {
		hideViewDelegate.show()
	}

	/**
	 * This runs after every property initializer above. With accessibility on, the side slots
	 * become focusable so they can be reached.
	 */
	init {
		val context = rootView.context
		if (AccessibilityUtils.isAccessibilityEnabled(context)) {
			bottomBarLeft.isFocusable = true
			bottomBarRight.isFocusable = true
		}
	}

	interface CollapsingListener {
		fun onAnimationUpdate(animatedFrame: Float, animationType: AnimationType)
		fun onShown()
		fun onHidden()
	}
}
