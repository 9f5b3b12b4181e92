package ru.pelraro.ui.fragments.view.quickactions

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QaHolderOnQaOpenListenerTest {

    /** A row that closes after the list stopped tracking it (recycling) is the row reported closed, not null. */
    @Test
    fun closeReportsTheRowThatClosed() {
        val context = RuntimeEnvironment.getApplication()
        val row = QuickActionsAdapter.QaHolder(FrameLayout(context).apply { addView(View(context)) })
        val reported = mutableListOf<Any?>()
        val tracker = QuickActionsAdapter.QaHolderOnQaOpenListener<QuickActionsAdapter.QaHolder>()
        tracker.setListener(QuickActionsAdapter.OnQaOpenListener<QuickActionsAdapter.QaHolder> { _, holder -> reported += holder })

        row.setOpenListener(tracker)
        row.onThresholdReached()
        QuickActionsAdapter.QaHolderOnQaOpenListener.setOpenHolder(tracker, null)
        row.onThresholdCleared()

        // MailsFragment.onQuickActionBound takes a non-null holder: null there crashed the list.
        assertSame(row, reported.last())
    }
}
