/*
 * Scales a pager page by its distance from the current scroll position, as a block applied to a
 * graphics layer.
 */
package ru.pelraro.compose.modifier

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.util.lerp
import kotlin.math.abs

@ExperimentalFoundationApi
internal class PageSizeAnimationBlock(private val pagerState: PagerState, private val thisPageIndex: Int, private val notSelectedPageScale: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        val pageOffset = (pagerState.currentPage - thisPageIndex + pagerState.currentPageOffsetFraction)
        val density = graphicsLayer.density
        graphicsLayer.apply {
            cameraDistance = 8 * density

            // Distance 0 gives full size and 1 or more gives notSelectedPageScale; e.g.
            // currentPage 2, index 3 and fraction 0.5 give offset -0.5, so a scale of 0.8 becomes
            // 0.9.
            lerp(
                notSelectedPageScale,
                1f,
                1f - abs(pageOffset).coerceIn(0f, 1f)
            ).also { scale ->
                scaleX = scale
                scaleY = scale
            }
        }
    }
}
