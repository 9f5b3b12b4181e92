/*
 * Mirrors card-stack drag gestures on three bottom buttons, and lets those buttons swipe the top
 * card in turn. Construction registers this object as the card stack's listener, so drag, let-off,
 * rewind and swipe callbacks from CardStackSection switch the left and right buttons' pressed
 * state. A click first asks CardStackSection to swipe, and the view model gets the button event
 * only when that swipe is accepted. applyScreenState fades all three buttons in for the card
 * screen and out for every other state.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.MailSwipeSortViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ScreenState
import ru.pelraro.ui.swipesort.Direction

internal class BottomBarSection(
    private val view: View,
    viewModel: MailSwipeSortViewModel,
    cardStackSection: CardStackSection,
    config: Configuration.SwipeSort,
) : CardStackSection.SwipeListener {

    /**
     * Converts the configured percentage to the same 0..1 scale as the drag ratio, e.g. 30 becomes
     * 0.3.
     */
    private val swipeThreshold = config.swipeThresholdPercent / 100.0

    private val leftButton = view.findViewById<Button>(R.id.swipe_left)
    private val centerButton = view.findViewById<View>(R.id.swipe_center)
    private val rightButton = view.findViewById<Button>(R.id.swipe_right)
    /**
     * Holds one AnimationWrapper per button, in left, center, right order, built at the end of
     * init.
     */
    private val wrappers: List<AnimationWrapper>

    init {
        // A busy stack or a missing top card makes swipeTopCard return false, so no button event
        // reaches the view model for that click.
        leftButton.setDebouncedOnClickListener {
            if (cardStackSection.swipeTopCard(Direction.Left)) {
                viewModel.eventHandler(MailSwipeSortViewModel.Event.LeftButtonPressed)
            }
        }
        // The background selector follows the configured action, so DELETE or READ styling can sit
        // on either side; the center button keeps its layout background.
        leftButton.background = config.leftAction.toButtonSettings().background(view.context)

        centerButton.setDebouncedOnClickListener {
            if (cardStackSection.swipeTopCard(Direction.Bottom)) {
                viewModel.eventHandler(MailSwipeSortViewModel.Event.CenterButtonPressed)
            }
        }

        rightButton.setDebouncedOnClickListener {
            if (cardStackSection.swipeTopCard(Direction.Right)) {
                viewModel.eventHandler(MailSwipeSortViewModel.Event.RightButtonPressed)
            }
        }
        rightButton.background = config.rightAction.toButtonSettings().background(view.context)

        // CardStackSection has a single listener slot, so this assignment replaces any listener
        // set earlier.
        cardStackSection.listener = this
        wrappers = listOf(leftButton, centerButton, rightButton).map(::AnimationWrapper)
    }

    private fun resetPressed() {
        leftButton.isPressed = false
        rightButton.isPressed = false
    }

    /**
     * Acts only on state changes, so dragging does not reassign isPressed on every frame. With
     * threshold 0.3, ratio 0.5 presses the button and clears the opposite one, so at most one side
     * shows pressed; ratio 0.3 or less releases it again.
     */
    private fun updatePressedState(button: View, ratio: Float, otherButton: View) {
        when {
            ratio <= swipeThreshold && button.isPressed -> {
                button.isPressed = false
            }

            ratio > swipeThreshold && !button.isPressed -> {
                button.isPressed = true
                if (otherButton.isPressed) {
                    otherButton.isPressed = false
                }
            }
        }
    }

    /**
     * Each view gets its own lastClickTime. A click is dropped if it comes less than debounceTime
     * ms after the last accepted click on that view, and a dropped click does not restart the
     * window: clicks at 1000, 1100 and 1150 run, are dropped and run.
     */
    private fun View.setDebouncedOnClickListener(debounceTime: Long = 150, action: () -> Unit) {
        setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime >= debounceTime) {
                    lastClickTime = currentTime
                    action()
                }
            }
        })
    }

    /**
     * The when is exhaustive, so a new MailAction value will not compile until it is mapped to a
     * background here.
     */
    private fun Configuration.SwipeSort.MailAction.toButtonSettings(): ButtonSettings {
        return when (this) {
            Configuration.SwipeSort.MailAction.DELETE -> ButtonSettings.DELETE
            Configuration.SwipeSort.MailAction.READ -> ButtonSettings.READ
        }
    }

    override fun onCardLetOff() {
        resetPressed()
    }

    /**
     * Only horizontal drags highlight a button; Top and Bottom drags leave the pressed state
     * unchanged.
     */
    override fun onCardDragging(direction: Direction, ratio: Float) {
        when (direction) {
            Direction.Left -> updatePressedState(leftButton, ratio, rightButton)
            Direction.Right -> updatePressedState(rightButton, ratio, leftButton)
            Direction.Top -> {}
            Direction.Bottom -> {}
        }
    }

    override fun onCardRewound() {
        resetPressed()
    }

    override fun onCardSwiped(direction: Direction) {
        resetPressed()
    }

    fun applyScreenState(state: ScreenState) {
        when (state) {
            is ScreenState.Cards -> wrappers.forEach { it.fadeIn() }
            is ScreenState.AllProcessed,
            is ScreenState.Loading,
            is ScreenState.NoConnection -> wrappers.forEach { it.fadeOut() }
        }
    }

    /**
     * If the drawable cannot be loaded, background fails with a NullPointerException because of
     * the !! operator.
     */
    private enum class ButtonSettings(@DrawableRes val bgResId: Int) {
        DELETE(R.drawable.swipe_sort_delete_selector),
        READ(R.drawable.swipe_sort_read_selector);

        fun background(context: Context): Drawable {
            return AppCompatResources.getDrawable(context, bgResId)!!
        }
    }

    companion object
}
