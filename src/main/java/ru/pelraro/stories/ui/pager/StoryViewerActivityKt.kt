/*
 * Shows a full-screen story viewer. StoriesViewer places one StoryPage per story in a horizontal
 * pager. Each page paints the image of its current part, with an optional title, text and action
 * button, one progress bar per part, and a close button. The caller owns the current story index;
 * the pager animates to that index and reports every page change back through onScrolled. The
 * running bar of the settled page calls onNext when it fills. Taps choose next or previous,
 * holding a finger down pauses the bar, and a downward drag calls onSwipeToClose.
 */
package ru.pelraro.stories.ui.pager

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import ru.pelraro.compose.theme.MailTheme
import ru.pelraro.compose.utils.hexToColor
import ru.pelraro.compose.utils.toPx
import ru.pelraro.stories.ui.pager.StoriesViewModel.StoriesUiState
import ru.pelraro.stories.ui.pager.StoriesViewModel.StoriesUiState.StoryUiState

/**
 * Stateless apart from the pager. Story and part selection happen in the callbacks, and the new
 * state is expected back through the stories argument.
 */
@Composable
fun StoriesViewer(
    stories: StoriesUiState,
    onStoryActionClick: (storyId: String, partId: Int) -> Unit,
    onScrolled: (Int) -> Unit,
    onCloseClick: () -> Unit,
    onNextClick: () -> Unit,
    onPreviousClick: () -> Unit,
    onSwipeToClose: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Black)
            .pointerInput(Unit) {
                // The callback runs on every drag event with a positive dragAmount, so one
                // downward swipe can call onSwipeToClose several times. Upward movement is
                // ignored.
                detectVerticalDragGestures(
                    onVerticalDrag = { _, dragAmount -> if (dragAmount > 0) onSwipeToClose() },
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The pageCount lambda reads the list size on each call, so the page count follows the
        // list. initialPage is used only when the state is first created.
        val pagerState = rememberPagerState(
            pageCount = { stories.stories.size },
            initialPage = stories.currentStory
        )
        // Stays false while the pager animates to the caller's story. While it is false, swiping
        // is disabled and taps or finished bars do not call onNextClick or onPreviousClick.
        var isScrollAllowed by remember { mutableStateOf(true) }
        // Runs again whenever the caller changes currentStory. A change that arrives mid-animation
        // cancels this run, and the new run sets the flag to false again before animating.
        LaunchedEffect(stories.currentStory) {
            isScrollAllowed = false
            pagerState.animateScrollToPage(stories.currentStory)
            isScrollAllowed = true
        }
        LaunchedEffect(pagerState) {
            // snapshotFlow emits only when currentPage changes. Swipes and the animation above are
            // both reported, so the caller also hears about the page it just requested.
            snapshotFlow { pagerState.currentPage }.collect { onScrolled(it) }
        }

        // Only the settled page gets startLoading, so neighbouring pages that the pager composes
        // during a scroll keep their bars idle.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = isScrollAllowed,
            pageContent = { index ->
                StoryPage(
                    modifier = Modifier.graphicsLayer {

                    },
                    storyUiState = stories.stories[index],
                    startLoading = index == pagerState.settledPage,
                    onStoryActionClick = onStoryActionClick,
                    onNext = { if (isScrollAllowed) onNextClick() },
                    onPrevious = { if (isScrollAllowed) onPreviousClick() },
                    onCloseClick = onCloseClick
                )
            }
        )

    }
}


/**
 * Renders one story at its currentPart. Navigation is only requested through the callbacks; the
 * part index itself comes from storyUiState.
 */
@Composable
fun StoryPage(
    modifier: Modifier,
    storyUiState: StoryUiState,
    startLoading: Boolean,
    onStoryActionClick: (storyId: String, partId: Int) -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // True from press to release; passed to each LinearIndicator to pause its timer.
    var isTapped by remember { mutableStateOf(false) }
    // Set from the measured bar row in onSizeChanged and split evenly between the parts.
    var rowWidth by remember { mutableStateOf(Dp.Unspecified) }
    // Converted to pixels because tap offsets arrive in pixels.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp.toPx()
    val currentPart = storyUiState.currentPart
    // currentPart must be a valid index into parts, or this lookup throws.
    val partData = storyUiState.parts[currentPart]
    val context = LocalContext.current
    // Size.ORIGINAL asks Coil for the image at full resolution rather than scaled to the box.
    val painter =
        rememberAsyncImagePainter(
            ImageRequest.Builder(context)
                .data(partData.image)
                .size(Size.ORIGINAL).build(),
            contentScale = ContentScale.Crop
        )

    Box(
        modifier = modifier
            .paint(painter, contentScale = ContentScale.FillBounds)
            .pointerInput(Unit) {
                // On a 1080 px wide screen the threshold is 810 px: a tap at x = 900 calls onNext,
                // and a tap at x = 500 calls onPrevious.
                detectTapGestures(
                    onLongPress = {
                    },
                    // Taps on the right quarter of the screen go forward, the rest go back
                    onTap = {
                        if (it.x > screenWidth * 0.75) {
                            onNext.invoke()
                        } else {
                            onPrevious.invoke()
                        }
                    }

                )
            }
            .pointerInput(PointerEventType.Press, PointerEventType.Release) {
                // Watches raw events without consuming them, so detectTapGestures above still
                // receives the same taps. The keys are constants, so this loop is never restarted.
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        // Move and other event types leave isTapped unchanged.
                        when (event.type) {
                            PointerEventType.Press -> isTapped = true
                            PointerEventType.Release -> isTapped = false
                        }
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.BottomCenter)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The spacer is added only when a title exists, so the text sits flush at the top when
            // there is no title.
            partData.title?.let {
                Text(
                    text = it,
                    color = MailTheme.colors.textOnMedia,
                    fontSize = 30.sp,
                    lineHeight = 36.sp,
                    maxLines = 2,
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

            partData.text?.let {
                Text(
                    text = it,
                    color = MailTheme.colors.textOnMedia,
                    fontSize = 17.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 6,
                )
            }
            partData.action?.let {
                // A hex colour from the action overrides the theme, and a null value falls back to
                // the theme colour.
                val btnColor = it.btnColor?.let { hex -> hexToColor(hex) } ?: MailTheme.colors.buttonBackground
                val textColor = it.textColor?.let { hex -> hexToColor(hex) } ?: MailTheme.colors.buttonContent
                Box(
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .fillMaxWidth()
                        .height(56.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .clickable {
                            // Sends partNumber from the part data, not the list index currentPart.
                            onStoryActionClick(
                                storyUiState.id,
                                partData.partNumber
                            )
                        }
                        .background(btnColor),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = it.actionText,
                        color = textColor,
                        fontSize = 17.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        val density = LocalDensity.current
        // onSizeChanged comes after padding, so it reports the inner width. On a 360 dp screen the
        // inner row is 344 dp, and with 4 parts each bar slot is 86 dp. LinearIndicator's 3 dp
        // side padding leaves 80 dp of visible bar.
        val width = rowWidth / storyUiState.parts.size
        Row(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .background(Brush.verticalGradient(listOf(Color(0x29000000), Color.Transparent)))
                .padding(8.dp)
                .onSizeChanged { rowWidth = with(density) { it.width.toDp() } },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Bars before the current part show full, bars after it show empty, and only the
            // current one animates, and only on the settled page.
            for (i in 0..<storyUiState.parts.size) {
                // A filled bar calls onNext, just like a right-side tap, so it is also ignored
                // while the pager is animating.
                LinearIndicator(
                    modifier = Modifier.width(width),
                    startProgress = startLoading && currentPart == i,
                    progressFinished = currentPart > i,
                    indicatorBackgroundColor = MailTheme.colors.progressTrack,
                    indicatorProgressColor = Color.White,
                    slideDurationInSeconds = storyUiState.slideDurationInSeconds,
                    onAnimationEnd = onNext,
                    onPauseTimer = isTapped,
                    hideIndicators = false,
                )
            }
        }
        // The 32 dp top padding places the button below the 48 dp bar row's inner bars.
        FilledIconButton(
            modifier = Modifier
                .padding(top = 32.dp, end = 12.dp)
                .size(36.dp)
                .align(Alignment.TopEnd),
            onClick = onCloseClick,
            colors = IconButtonDefaults.filledIconButtonColors(
                containerColor = MailTheme.colors.iconButtonBackground,
                contentColor = MailTheme.colors.buttonContent,
                disabledContainerColor = MailTheme.colors.iconButtonBackground,
                disabledContentColor = MailTheme.colors.buttonContent,
            ),
            content = {
                Icon(
                    modifier = Modifier.fillMaxSize(),
                    imageVector = Icons.Default.Close,
                    contentDescription = "",
                )
            }
        )
    }
}

/**
 * Draws one bar and, while it is the active part, fills it step by step over the slide duration,
 * then reports completion.
 */
@Composable
fun LinearIndicator(
    modifier: Modifier,
    startProgress: Boolean = false,
    progressFinished: Boolean = false,
    indicatorBackgroundColor: Color,
    indicatorProgressColor: Color,
    slideDurationInSeconds: Int,
    onPauseTimer: Boolean = false,
    hideIndicators: Boolean = false,
    onAnimationEnd: () -> Unit
) {
    // Progress advances in 100 steps over the slide duration
    val delayInMillis = rememberSaveable {
        // A 5 second slide gives 5000 / 100 = 50 ms per step. rememberSaveable has no keys, so a
        // later change to slideDurationInSeconds keeps the first delay.
        slideDurationInSeconds.toLong() * 1000 / 100
    }
    // Resets to 0 when a part becomes current and to 1 when it is marked finished. It keeps its
    // value across pauses, so a resumed loop continues from where it stopped.
    var progress by remember(startProgress, progressFinished) {
        mutableFloatStateOf(if (progressFinished) 1f else 0f)
    }

    if (startProgress && !progressFinished) {
        // Keyed on the pause flag. A press restarts the effect, the loop exits at once, and the
        // guard below suppresses onAnimationEnd. A release restarts the loop from the saved
        // progress.
        LaunchedEffect(onPauseTimer) {

            // Each step waits after adding 0.01, so the last increment is followed by one more
            // delay before completion is reported.
            while (progress < 1f && isActive && !onPauseTimer) {
                progress += 0.01f
                delay(delayInMillis)
            }
            // Reached only when the loop ends without a pause, because cancellation throws out of
            // delay before this line.
            if (!onPauseTimer) onAnimationEnd.invoke()
        }
    }


    // Hiding only skips drawing; the timer effect above still runs and still calls onAnimationEnd.
    if (!hideIndicators) {
        LinearProgressIndicator(
            progress = progress,
            modifier = modifier
                .height(4.dp)
                .padding(horizontal = 3.dp)
                .clip(RoundedCornerShape(10.dp)),
            color = indicatorProgressColor,
            trackColor = indicatorBackgroundColor
        )
    }

}
