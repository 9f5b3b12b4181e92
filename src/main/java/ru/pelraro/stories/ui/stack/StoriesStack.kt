/*
 * Renders up to three story preview cards as an overlapping horizontal stack that animates between
 * a collapsed pile and a spread-out row, driven by the expand state in the stack state. One
 * transition drives the horizontal spacing and the vertical shrink of the rear cards, and the
 * container width grows with that spacing. Each card records its rounded outline as a Path when it
 * is placed, and the next card's draw step clips itself against those outlines so the card in
 * front stays intact, with a thin gap between cards. StoryCard draws one card with an animated
 * border whose colour follows the viewed flag and theme.
 */
package ru.pelraro.stories.ui.stack

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.translate
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.pelraro.compose.theme.MailTheme
import ru.pelraro.compose.utils.toPx
import ru.pelraro.compose.utils.toPx
import ru.pelraro.stories.ui.stack.StoriesStackViewModel.StoriesExpandState

/**
 * Card width and height; the container's height is also forced to exactly this value.
 */
private val storyCardSize = 50.dp
/**
 * Used as the corner radius of each card and of the clip outlines, not as a spacing value.
 */
private val stackOffset = 14.dp

/**
 * Wraps the stack in MailTheme so StoryCard can read the story border colours from
 * MailTheme.colors.
 */
@Composable
fun Stories(storiesState: StoriesStackViewModel.State.StackState, onStoryClick: (String) -> Unit) {
    MailTheme {
        StoriesStack(storiesState, onStoryClick)
    }
}

@Composable
fun StoriesStack(
    storiesState: StoriesStackViewModel.State.StackState,
    onStoryClick: (String) -> Unit,
) {
    // All three animated values below follow this one transition, so they always move toward the
    // same state.
    val transition = updateTransition(storiesState.expandState, label = "expand_transition")
    // The same radius is used in every outline, so the clip shapes match the card's
    // RoundedCornerShape border.
    val radius = stackOffset.toPx()

    // Horizontal step between cards: collapsed 8dp leaves cards overlapping, expanded 58dp is one
    // card width plus 8dp, so cards at 0, 58 and 116dp leave 8dp gaps.
    val paddingState = transition.animateDp(
        label = "",
        transitionSpec = { spring(stiffness = 200f, dampingRatio = 0.6f) }
    ) { state ->
        when (state) {
            StoriesExpandState.Expanded -> 8.dp + storyCardSize
            StoriesExpandState.Collapsed -> 8.dp
        }
    }

    // Vertical scale applied to the third card, so the rearmost card is the smallest when
    // collapsed.
    val secondStateScale = transition.animateFloat(
        label = "",
        transitionSpec = { spring(stiffness = 200f, dampingRatio = 0.6f) }
    ) { state ->
        when (state) {
            StoriesExpandState.Expanded -> 1.00f
            StoriesExpandState.Collapsed -> 0.84f
        }
    }

    // Vertical scale applied to the second card; 0.92 collapsed keeps it between the front card
    // and the 0.84 third card.
    val firstStateScale = transition.animateFloat(
        label = "",
        transitionSpec = { spring(stiffness = 200f, dampingRatio = 0.6f) }
    ) { state ->
        when (state) {
            StoriesExpandState.Expanded -> 1.00f
            StoriesExpandState.Collapsed -> 0.92f
        }
    }

    // Number of steps the container must widen by; a present third story counts as two steps even
    // if the second is null.
    val paddingsCount = when {
        storiesState.stories.third != null -> 2
        storiesState.stories.second != null -> 1
        else -> 0
    }

    // Width example: three stories collapsed give 50 + 2×8 = 66dp, expanded give 50 + 2×58 =
    // 166dp. The animated padding is read during composition, so every animation frame recomposes
    // this Box.
    Box(
        modifier = Modifier
            .padding(start = 16.dp)
            .width(storyCardSize + (paddingsCount * readDpState(paddingState)).dp)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(
                    constraints.copy(
                        maxHeight = storyCardSize.roundToPx(),
                        minHeight = storyCardSize.roundToPx(),
                    )
                )
                // Height is pinned to the card size, so the vertical scale of rear cards never
                // changes the layout height.
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Remembered paths are mutated in place from onPlaced and read later in the next card's
        // draw step; changing them does not trigger recomposition.
        val firstStoryPath = remember { Path() }
        // Outline of the first card widened to the right; the second card's draw step subtracts it
        // to leave a gap.
        val firstStoryFallbackPath = remember { Path() }
        // Width of the visible gap between a card and the card stacked behind it.
        val fallbackBorderOffset = 2.5f.dp.toPx()

        StoryCard(
            modifier = Modifier
                .size(storyCardSize)
                .onPlaced { rect ->
                    firstStoryPath.reset()
                    // Bounds are in the parent Box's coordinates, which is the space all card
                    // paths share.
                    val roundRectPath = RoundRect(rect.boundsInParent(), CornerRadius(radius.toFloat()))
                    firstStoryPath.addRoundRect(roundRectPath)

                    // The card's shape united with itself shifted right; cut out of the next card to leave a gap.
                    firstStoryFallbackPath.reset()

                    // Shifted copy of the outline; the union of the original and this copy is the
                    // outline stretched 2.5dp to the right.
                    val bottomRoundRectPath = Path().also { path ->
                        path.addRoundRect(
                            roundRectPath
                                .translate(
                                    Offset(x = fallbackBorderOffset.toFloat(), y = 0f)
                                )
                        )
                    }

                    firstStoryFallbackPath.op(firstStoryPath, bottomRoundRectPath, PathOperation.Union)
                },
            isCustomTheme = storiesState.isCustomTheme,
            storyUiState = storiesState.stories.first,
            onStoryClick = { onStoryClick(storiesState.stories.first.storyId) }
        )

        // Outer outline of the second card, reused by the third card as the area it must never
        // draw over.
        val secondStoryPath = remember { Path() }
        // Inner outline of the second card, matching the image area inside StoryCard's 4dp
        // padding.
        val secondStoryPathForBorder = remember { Path() }
        val secondStoryFallbackPath = remember { Path() }
        // Equals StoryCard's inner padding, so the inner outline lines up with the image clip.
        val secondBorderOffset = 4.dp.toPx()

        // The second card and its clip exist only when a second story is present.
        storiesState.stories.second?.let { storyUiState ->

            Box(
                modifier = Modifier
                    .drawWithContent {
                        // Draw only outside the previous card and its gap, but keep the inner content area.
                        val clipOutPath = Path
                            .combine(
                                PathOperation.Difference,
                                secondStoryPath,
                                firstStoryFallbackPath
                            )
                        // Adding the inner outline back keeps the image area even where it falls
                        // inside the gap strip.
                        val pathResult = Path.combine(
                            PathOperation.Union,
                            clipOutPath,
                            secondStoryPathForBorder
                        )
                        // Final subtraction guarantees nothing of this card is drawn over the
                        // first card's own shape.
                        val resPath = Path.combine(
                            PathOperation.Difference,
                            pathResult,
                            firstStoryPath
                        )
                        // Clipping is done between save and restore so it affects only this card's
                        // content, and the size is put back afterwards.
                        val actualSize = this.drawContext.size
                        this.drawContext.canvas.save()
                        this.drawContext.transform.clipPath(resPath, ClipOp.Intersect)
                        this@drawWithContent.drawContent()
                        this.drawContext.canvas.restore()
                        this.drawContext.size = actualSize
                    }
                    .scale(scaleX = 1f, scaleY = readFirstScale(firstStateScale))
                    .offset(x = readDpState(paddingState).dp)
                    .onPlaced { rect ->
                        secondStoryPath.reset()
                        val roundRectPath = RoundRect(rect.boundsInParent(), CornerRadius(radius.toFloat()))
                        secondStoryPath.addRoundRect(roundRectPath)

                        secondStoryPathForBorder.reset()
                        val secondPathInner = RoundRect(
                            rect = Rect(
                                left = roundRectPath.left + secondBorderOffset,
                                top = roundRectPath.top + secondBorderOffset,
                                right = roundRectPath.right - secondBorderOffset,
                                bottom = roundRectPath.bottom - secondBorderOffset,
                            ),
                            cornerRadius = CornerRadius((radius - secondBorderOffset).toFloat())
                        )
                        secondStoryPathForBorder.addRoundRect(secondPathInner)

                        secondStoryFallbackPath.reset()

                        // Same 2.5dp right shift as the first card, here applied to this card's
                        // outline.
                        val bottomRoundRectPath = Path().also { path ->
                            path.addRoundRect(
                                roundRectPath
                                    .translate(
                                        Offset(x = fallbackBorderOffset.toFloat(), y = 0f)
                                    )
                            )
                        }

                        // Stored outline is the first card's outline united with this card's
                        // outline shifted right by 2.5dp, and the third card subtracts it.
                        secondStoryFallbackPath.op(firstStoryPath, bottomRoundRectPath, PathOperation.Union)
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                StoryCard(
                    modifier = Modifier.size(storyCardSize),
                    isCustomTheme = storiesState.isCustomTheme,
                    storyUiState = storyUiState,
                    onStoryClick = { onStoryClick(storiesState.stories.second!!.storyId) }
                )
            }
        }

        // Third card's outer and inner outlines; no later card reads them.
        val thirdStoryPath = remember { Path() }
        val thirdStoryPathForBorder = remember { Path() }

        // Clip logic mirrors the second card, with the second card's paths as the shapes in front.
        storiesState.stories.third?.let { storyUiState ->
            Box(
                modifier = Modifier
                    .drawWithContent {
                        // Removes the area covered by secondStoryFallbackPath from the third
                        // card's outline before the inner area is added back.
                        val clipOutPath = Path
                            .combine(
                                PathOperation.Difference,
                                thirdStoryPath,
                                secondStoryFallbackPath
                            )
                        val pathResult = Path.combine(
                            PathOperation.Union,
                            clipOutPath,
                            thirdStoryPathForBorder
                        )
                        // Ensures the third card never draws over the second card's outer outline.
                        val resPath = Path.combine(
                            PathOperation.Difference,
                            pathResult,
                            secondStoryPath
                        )
                        val actualSize = this.drawContext.size
                        this.drawContext.canvas.save()
                        this.drawContext.transform.clipPath(resPath, ClipOp.Intersect)
                        this@drawWithContent.drawContent()
                        this.drawContext.canvas.restore()
                        this.drawContext.size = actualSize
                    }
                    .offset(x = (readDpState(paddingState) * 2).dp)
                    .scale(scaleX = 1f, scaleY = readSecondScale(secondStateScale))
                    .onPlaced { rect ->
                        thirdStoryPath.reset()

                        // Built from this card's bounds after its offset and scale modifiers have
                        // been applied to the layout.
                        val roundRectPath = RoundRect(rect.boundsInParent(), CornerRadius(radius.toFloat()))
                        thirdStoryPath.addRoundRect(roundRectPath)

                        thirdStoryPathForBorder.reset()
                        // Inset by 4dp with a 10dp corner radius (14dp minus 4dp), matching
                        // StoryCard's padding and image clip.
                        val thirdPathInner = RoundRect(
                            rect = Rect(
                                left = roundRectPath.left + secondBorderOffset,
                                top = roundRectPath.top + secondBorderOffset,
                                right = roundRectPath.right - secondBorderOffset,
                                bottom = roundRectPath.bottom - secondBorderOffset,
                            ),
                            cornerRadius = CornerRadius((radius - secondBorderOffset).toFloat())
                        )
                        thirdStoryPathForBorder.addRoundRect(thirdPathInner)
                    },

                contentAlignment = Alignment.TopStart,
            ) {
                // The click handler reads stories.third when tapped, not the value captured when
                // this card was composed.
                StoryCard(
                    modifier = Modifier.size(storyCardSize),
                    isCustomTheme = storiesState.isCustomTheme,
                    storyUiState = storyUiState,
                    onStoryClick = { onStoryClick(storiesState.stories.third!!.storyId) }
                )
            }
        }
    }
}

/**
 * Returns the raw dp number so callers can multiply it before converting back with .dp.
 */
private fun readDpState(state: State<Dp>): Float = state.value.value

private fun readSecondScale(state: State<Float>): Float = state.value

private fun readFirstScale(state: State<Float>): Float = state.value

/**
 * One card: a 2dp rounded border, 4dp inner padding, and a clipped, cropped preview image that is
 * the tap target.
 */
@Composable
fun StoryCard(
    modifier: Modifier = Modifier,
    isCustomTheme: Boolean,
    storyUiState: StoriesStackViewModel.State.StackState.StoryPreview,
    radius: Dp = stackOffset,
    onStoryClick: () -> Unit,
) {
    // Four cases from viewed × custom theme; the else branch is the remaining one, not viewed on
    // the default theme.
    val borderColor = when {
        storyUiState.isViewed && isCustomTheme -> MailTheme.colors.storyBorderViewedCustom
        storyUiState.isViewed && !isCustomTheme -> MailTheme.colors.storyBorderViewed
        storyUiState.isViewed.not() && isCustomTheme -> MailTheme.colors.storyBorderNewCustom
        else -> MailTheme.colors.storyBorderNew
    }

    // A change of viewed flag or theme fades the border to the new colour over 750ms instead of
    // switching at once.
    val borderAnimationColor = animateColorAsState(
        targetValue = borderColor,
        animationSpec = tween(durationMillis = 750),
        label = "",
    )
    // Inset between border and image; the image clip radius is reduced by the same amount so its
    // corners follow the border.
    val duplicateRadius = 4.dp
    // Clickable comes after padding, so only the inner image area reacts to taps, and with no
    // indication no ripple is shown.
    Box(
        modifier = modifier
            .border(
                2.dp,
                borderAnimationColor.value,
                RoundedCornerShape(radius)
            )
            .padding(duplicateRadius)
            .clickable(
                indication = null,
                interactionSource = MutableInteractionSource(),
                onClick = onStoryClick::invoke,
            )
            .clip(RoundedCornerShape(radius.minus(duplicateRadius)))
    ) {
        // The image fills the clipped area and is cropped to it, so it always covers the card
        // whatever its aspect ratio.
        AsyncImage(
            modifier = Modifier.fillMaxSize(),
            model = storyUiState.previewUrl,
            contentDescription = "",
            contentScale = ContentScale.Crop,
        )
    }
}
