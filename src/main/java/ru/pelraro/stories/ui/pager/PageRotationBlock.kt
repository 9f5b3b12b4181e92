package ru.pelraro.stories.ui.pager

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import ru.pelraro.compose.utils.pageOffsetFraction
import kotlin.math.abs

/**
 * A graphics layer block that applies a 3D rotation effect to a page based on its offset from the center.
 *
 * This class is responsible for creating a visual effect where pages "rotate" when scrolling.
 *
 * @param pagerState The state of the pager containing all relevant data about the current state.
 * @param page The index of the page to which this rotation effect will be applied.
 */
internal class PageRotationBlock(
    private val pagerState: PagerState,
    private val page: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        val pageOffset = pagerState.pageOffsetFraction(page)
        val scrollingBackward = pageOffset < 0
        // The easing sets the size from the absolute offset and the sign comes from the direction.
        // Example: offset -1 gives +45°, offset 1 gives -45°, offset 0 gives 0°.
        val rotationAngle = FastOutLinearInEasing.transform(abs(pageOffset)) *
            if (scrollingBackward) {
                PAGE_ROTATION_ANGLE_DEGREES
            } else {
                -PAGE_ROTATION_ANGLE_DEGREES
            }

        with(graphicsLayer) {
            // Only the upper bound is capped; negative angles pass through unclamped.
            rotationY = rotationAngle.coerceAtMost(PAGE_ROTATION_MAX)
            // The page pivots on its left edge for negative offsets and its right edge otherwise,
            // centred vertically.
            transformOrigin = TransformOrigin(
                pivotFractionX = if (scrollingBackward) 0f else 1f,
                pivotFractionY = 0.5f,
            )
        }
    }

    private companion object {
        private const val PAGE_ROTATION_ANGLE_DEGREES = 45f
        private const val PAGE_ROTATION_MAX = 90f
    }
}
