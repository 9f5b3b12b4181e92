/*
 * Drives an EmojiEditText with a fake image loader that records the requested urls and answers at
 * once with a 4 by 4 bitmap. Appending text that holds a sticker tag built by StickersReplacer
 * makes the view ask the loader and place an ImageSpan over the tag. Tags that are not stickers,
 * and deletions, ask the loader for nothing.
 */
package github.ankushsachdeva.emojicon

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Stickers in the composer: the tag the sticker picker inserts is turned, in the edit text, into
 * the loaded sticker image at the tag's size (stored halved, scaled back by density). The image
 * loader is the outside service here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmojiEditTextTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val asked = mutableListOf<String>()

    /**
     * Answers synchronously, so the span exists as soon as append returns.
     */
    private val loader = object : EmojiImageLoader {
        override fun loadSticker(url: String, callback: EmojiImageLoader.StickerLoadCallback, containerView: View) {
            asked += url
            callback.onLoaded(BitmapDrawable(app.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        }

        // Resolves both dimensions to the requested dp size.
        override fun loadStickerResolved(
            dpSize: Int, cacheId: Int, url: String, to: ImageView,
            dimensionResolvedCallback: EmojiImageLoader.DimensionResolvedCallback,
        ) = dimensionResolvedCallback.onDimensionsResolved(Point(dpSize, dpSize))
    }

    @Test
    fun insertedStickerTagBecomesTheLoadedImageOverTheTag() {
        val editText = EmojiEditText(app).apply { setImageLoader(loader) }
        val url = "https://stickers.example/set/1.png"
        // Width 100 and height 61 are expected to give an image of 50 by 30 dp, since 61 halved
        // becomes 30.
        val tag = StickersReplacer.buildImageTag(url, 100, 61)

        editText.text.append("hi ").append(tag)

        assertEquals(listOf(url), asked)
        val spans = editText.text.getSpans(0, editText.length(), ImageSpan::class.java)
        val image = spans.single { it.drawable is BitmapDrawable }
        // The span starts after the three characters of "hi " and ends at the tag's end, covering
        // it exactly.
        assertEquals(3, editText.text.getSpanStart(image))
        assertEquals(3 + tag.length, editText.text.getSpanEnd(image))
        val density = app.resources.displayMetrics.density
        // Pixels are dp times density plus 0.5, truncated; at density 1.0, 50 dp gives 50 px.
        assertEquals((50 * density + 0.5f).toInt(), image.drawable.bounds.width())
        assertEquals((30 * density + 0.5f).toInt(), image.drawable.bounds.height())
    }

    @Test
    fun plainTextAndDeletionsLoadNothing() {
        val editText = EmojiEditText(app).apply { setImageLoader(loader) }
        // This tag has an extra attribute and is never sent to the loader.
        editText.text.append("<img src=\"x\" width=\"10\" height=\"10\" other=\"x\"/> just some plain words here")
        editText.text.append(StickersReplacer.buildImageTag("https://stickers.example/set/2.png", 20, 20))
        // Deleting from the start requests no new load, and only the one sticker span remains.
        editText.text.delete(0, 5)
        assertEquals(listOf("https://stickers.example/set/2.png"), asked)
        assertTrue(editText.text.getSpans(0, editText.length(), ImageSpan::class.java).size == 1)
    }
}
