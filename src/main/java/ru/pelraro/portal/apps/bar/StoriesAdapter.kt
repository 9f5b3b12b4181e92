/*
 * Shows a stories stack as the only item of a RecyclerView, drawn with Compose, and turns user
 * gestures into story actions. setStories must run before the first bind, since the holder reads
 * the lateinit state, and each call rebinds the whole item. While attached to a list, the adapter
 * listens to both backdrop sliding and horizontal scrolling. Any non-zero slide or positive
 * horizontal scroll asks for the next story, and a drag that ends with the list still at offset
 * zero asks to close. Both listeners are removed on detach.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.stories.ui.stack.Stories
import ru.pelraro.stories.ui.stack.StoriesActionListener
import ru.pelraro.stories.ui.stack.StoriesStackViewModel
import ru.pelraro.ui.backdrop.BackDropStateListener

internal class StoriesAdapter(
    private val actionListener: StoriesActionListener,
    private val backDropDelegate: BackDropDelegate,
) : RecyclerView.Adapter<StoriesAdapter.StoriesHolder>() {

    /**
     * Holds the exact listener instance added on attach, so detach can remove that same object.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    private val listener = object : BackDropStateListener {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}
        override fun onOpened() {}
        override fun onClosed() {}
        override fun onSlide(slideOffset: Float) {
            // Any non-zero offset, in either direction, counts, so this can fire on each slide
            // callback during one gesture.
            if (slideOffset != 0f) actionListener.onNextClicked()
        }
    }

    /**
     * Reading this before setStories throws UninitializedPropertyAccessException, so binding
     * depends on setStories having been called first.
     */
    private lateinit var stories: StoriesStackViewModel.State.StackState

    override fun onBindViewHolder(holder: StoriesHolder, position: Int) {
        holder.bind(stories)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoriesHolder {
        return StoriesHolder(
            ComposeView(parent.context),
            actionListener
        )
    }

    fun setStories(stories: StoriesStackViewModel.State.StackState) {
        this.stories = stories
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The whole stack lives in one ComposeView, so the list always has exactly one item.
        return 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        backDropDelegate.addStateListener(listener)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Starts as true if the list is already being dragged at attach time.
            private var dragging = recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING
            private var lastScrollOffset = recyclerView.computeHorizontalScrollOffset()
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Closes only when a drag ends in idle and the offset was 0 both at the previous
                // state change and now, meaning the user dragged but the list never moved: offset
                // 0 on drag, 0 on idle, so close.
                if (
                    dragging &&
                    newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastScrollOffset == 0 &&
                    recyclerView.computeHorizontalScrollOffset() == 0
                ) actionListener.onCloseClicked()
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> dragging = false
                    RecyclerView.SCROLL_STATE_DRAGGING -> dragging = true
                }
                // Stored after the check, so the next state change compares against the offset
                // seen at this one.
                lastScrollOffset = recyclerView.computeHorizontalScrollOffset()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx > 0) actionListener.onNextClicked()
            }
        }.also { scrollListener = it })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        backDropDelegate.removeStateListener(listener)
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        scrollListener = null
    }

    class StoriesHolder(
        private val storiesView: ComposeView,
        private val listener: StoriesActionListener
    ) : RecyclerView.ViewHolder(storiesView) {

        fun bind(stories: StoriesStackViewModel.State.StackState) {
            storiesView.setContent {
                Stories(stories) {
                    // A tap on a collapsed stack closes it, while in any other expand state it
                    // opens the tapped story.
                    if (stories.expandState == StoriesStackViewModel.StoriesExpandState.Collapsed) {
                        listener.onCloseClicked()
                    } else {
                        listener.onStoryClicked(it)
                    }
                }
            }
        }
    }
}
