package com.vk.superapp.bridges.image

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Mini-app icons: a squircle cut from the middle of the picture, its border drawn along the cut.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GlideSquircleTransformationTest {

    @Test
    fun borderFollowsShapeOfWidePicture() {
        val source = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val transform = GlideSquircleTransformation::class.java.getDeclaredMethod(
            "transform", BitmapPool::class.java, Bitmap::class.java, Int::class.java, Int::class.java
        ).apply { isAccessible = true }
        val result = transform.invoke(GlideSquircleTransformation(2.0, 4f, Color.BLUE), BitmapPoolAdapter(), source, 100, 80) as Bitmap
        // A circle of radius 40 centred at (50, 40); the border runs 2 px either side of radius 38.
        assertEquals(Color.BLUE, result.getPixel(12, 40))
        assertEquals(Color.BLUE, result.getPixel(88, 40))
    }
}
