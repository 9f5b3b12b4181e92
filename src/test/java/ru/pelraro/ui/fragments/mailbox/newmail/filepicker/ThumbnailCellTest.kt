package ru.pelraro.ui.fragments.mailbox.newmail.filepicker

import android.app.Application
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.ui.fragments.view.ScalingImageView
import java.lang.reflect.Proxy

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

    /** A video of over an hour is labelled with its hours, minutes and seconds. */
    @Test
    fun longVideoCellShowsItsDuration() {
        val context = RuntimeEnvironment.getApplication()
        val presenter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FilePickerPresenter::class.java)) { _, _, _ -> null } as FilePickerPresenter
        val adapter = ThumbnailsAdapter(context, presenter)
        adapter.setItems(listOf(ThumbnailViewModel(1, null, 0, Point(400, 300), 4205, 0, null, "video/mp4")))
        val holder = adapter.createViewHolder(FrameLayout(context), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        // 4205 s is 1 h 10 min 5 s. The hour was taken off the seconds twice: "1:10:0-3595".
        assertEquals("1:10:05", holder.itemView.findViewById<TextView>(R.id.video_duration).text.toString())
    }

    /** A small photo turned by 90 degrees is centred in its cell like an upright one. */
    @Test
    fun rotatedSmallThumbnailIsCentred() {
        val context = RuntimeEnvironment.getApplication()
        val minWidth = context.resources.getDimensionPixelSize(R.dimen.thumbnail_min_width)
        val view = ScalingImageView(context)
        view.setImageDrawable(GradientDrawable().apply { setSize(80, 40) })
        view.setRotateAngle(90)
        view.setSourceDimensions(Point(80, 40))
        view.setupScaling()
        view.layout(0, 0, minWidth, 48)
        val mapped = RectF(0f, 0f, 80f, 40f).also { view.imageMatrix.mapRect(it) }
        val shown = Rect().also { mapped.round(it) }
        // Turned, the image is 40 wide and 80 high: centred, it spans (minWidth - 40) / 2 across
        // and -16..64 down. The box of the turned image was left off its origin by 20 each way.
        assertEquals(Rect((minWidth - 40) / 2, -16, (minWidth + 40) / 2, 64), shown)
    }
}
