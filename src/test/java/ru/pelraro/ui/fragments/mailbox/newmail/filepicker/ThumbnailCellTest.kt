package ru.pelraro.ui.fragments.mailbox.newmail.filepicker

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThumbnailCellTest {

    /** The picker's cell keeps its size, so the attach actions beside the thumbnails list keep theirs. */
    @Test
    fun permissionCellIsOneThumbnailHigh() {
        val context = RuntimeEnvironment.getApplication()
        val list = FrameLayout(context)
        val cell = LayoutInflater.from(context).inflate(R.layout.thumbnail_permission, list, false).also { list.addView(it) }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        // Its bare clickable view filled the whole dialog's height.
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.thumbnail_max_height), cell.measuredHeight)
    }
}
