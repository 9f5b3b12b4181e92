/*
 * Lays out a RecyclerView holding one 1000 by 200 px row and gives a SwipeHelper subclass a single
 * mail letter as its items. It then calls onChildDraw directly with a 300 px leftward swipe. The
 * only assertion is on the row's translationX after that one draw call.
 */
package ru.pelraro.search.metasearch.ui.quickactions

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.ui.search.QuickActionClickListener
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwipeHelperTest {

    /**
     * The domain letter behind the row: unread, with every other flag false and id "1", which
     * matches the UI item.
     */
    private val letterData = SearchResult.MailLetter(
        id = "1", folderId = 0, folderName = "Inbox", subject = "s", date = 1L, sendDate = 1L, snoozeDate = 0L,
        snippet = "", priority = 0, threadId = null, attachmentCount = 0, category = null, isUnread = true,
        isFlagged = false, isReplied = false, isForwarded = false, hasAttachments = false, isNewsletter = false,
        mailPaymentsMeta = null, isBimiMessage = false, isBimiImportantMessage = false, isOfficial = false,
        isOfficialNewsletter = false, isPinned = false, rfcFrom = emptyList(), rfcTo = emptyList()
    )
    /**
     * The UI row the helper sees at position 0. It wraps letterData, is unread, and is neither
     * selected nor a suggest.
     */
    private val letter = SearchResultUi.MailLetter(
        "1", "title", "subtitle", "message", "Inbox", "", "date", "", 0, 0,
        isSuggest = false, isUnread = true, isFlagged = false, isSelected = false, hasAttach = false,
        hasDivider = false, letterData = letterData
    )

    @Test
    fun `a left swipe on a letter moves the row by its share of the buttons' width`() {
        val recyclerView = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 1
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(parent.context).apply {
                        // Fixed layout params give the row a known 1000 px width for the scaling.
                        layoutParams = RecyclerView.LayoutParams(1000, 200)
                    }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            }
            // Measured and laid out by hand because there is no window. Without a layout pass no
            // view holder exists for position 0, and the lookup below would return null.
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 1000)
        }
        val clicks = object : QuickActionClickListener {
            override fun onQuickAction(pos: Int, quickActionType: ru.pelraro.search.metasearch.util.analytics.SelectActionType) = Unit
        }
        // Overriding items gives the helper exactly one letter, at position 0.
        val helper = object : SwipeHelper(recyclerView, clicks, 500) {
            override val items = listOf<SearchResultUi>(letter)
        }
        val holder = recyclerView.findViewHolderForAdapterPosition(0)!!
        // An off-screen bitmap gives drawing a real target.
        val canvas = Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888))

        // A negative dX is a leftward swipe; the last argument, isCurrentlyActive, marks it as
        // user-driven.
        helper.onChildDraw(canvas, recyclerView, holder, -300f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true)

        // Five buttons of 100 px over a 1000 px row: a 300 px drag moves the row by 150 px.
        assertEquals(-150f, holder.itemView.translationX, 0f)
    }
}
