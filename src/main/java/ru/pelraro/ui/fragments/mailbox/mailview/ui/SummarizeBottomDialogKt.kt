/*
 * Renders the panel for a mail message summary as Compose UI: a header with a title, a
 * description, a help button that opens a disclaimer dialog and a close button, and below it a
 * body whose look is derived from SummarizeViewModel.UiState. Summarize stacks SummarizeHeader
 * above SummarizeBody. The body turns the state into text, a loading flag, an error flag and a
 * rating. It passes these to SummarizeText and, for a finished result only, to RateSummarize.
 * While loading, a gradient border and shimmer placeholder lines are shown, and growing text stays
 * scrolled to its end. Close and rating clicks go up to the caller through callbacks.
 */
@file:JvmName("SummarizeBottomDialogKt")

package ru.pelraro.ui.fragments.mailbox.mailview.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import com.my.mail.R
import ru.pelraro.compose.component.shimmerBrush
import ru.pelraro.compose.modifier.animatedClickable
import ru.pelraro.compose.theme.MailTheme
import ru.pelraro.data.cmd.server.summarize.SummarizeRate
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.SummarizeViewModel

/**
 * Entry point for the panel; it holds no state of its own, so the whole picture is driven by the
 * state argument and the two callbacks.
 */
@Composable
fun Summarize(
    state: SummarizeViewModel.UiState,
    onCloseClick: () -> Unit,
    onRateClick: (SummarizeRate) -> Unit
) {
    // The nested scroll interop connection lets scrolling inside this Compose column take part in
    // nested scrolling with a parent from the Android View system, instead of the two handling the
    // drag separately.
    Column(modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
        SummarizeHeader(onCloseClick)
        SummarizeBody(
            modifier = Modifier.fillMaxWidth().padding(
                start = MailTheme.dimens.spacingSmall,
                top = MailTheme.dimens.spacingMedium,
                end = MailTheme.dimens.spacingSmall,
                bottom = MailTheme.dimens.spacingContentBottom
            ),
            state = state,
            onRateClick = onRateClick
        )
    }
}

@Composable
fun SummarizeHeader(onCloseClick: () -> Unit) {
    // rememberSaveable keeps the open disclaimer across configuration changes such as rotation;
    // the help button flips the flag and dismissing the dialog clears it.
    var showDisclaimer by rememberSaveable { mutableStateOf(false) }
    var disclaimerIconOffset by remember { mutableStateOf(IntOffset.Zero) }
    var iconSize by remember { mutableStateOf(IntSize.Zero) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(
                start = MailTheme.dimens.spacingSmall,
                top = MailTheme.dimens.spacingSmall,
                end = MailTheme.dimens.spacingSmall
            )
        ) {
            Text(
                text = stringResource(R.string.summarize),
                color = MailTheme.colors.textPrimary,
                fontSize = 18.sp
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = stringResource(R.string.summarize_desc),
                    color = MailTheme.colors.textSecondary,
                    fontSize = 13.sp
                )
                Spacer(modifier = Modifier.size(3.dp))
                // Sizing the button to 18dp keeps it inline with the 13sp description text,
                // instead of taking the button's larger default size.
                IconButton(
                    modifier = Modifier.size(18.dp),
                    onClick = { showDisclaimer = !showDisclaimer }) {
                    Icon(
                        painter = painterResource(id = R.drawable.help_outline),
                        contentDescription = stringResource(R.string.disclaimer),
                        modifier = Modifier
                            .background(MailTheme.colors.disclaimerBackground, CircleShape)
                            .onSizeChanged {
                                iconSize = it
                            }.onGloballyPositioned {
                                disclaimerIconOffset = it.positionInRoot().round()
                            },
                        tint = MailTheme.colors.disclaimerTint
                    )
                }
            }
        }
        // Only forwards the click; removing the panel is left to the caller of Summarize.
        IconButton(
            modifier = Modifier.padding(MailTheme.dimens.spacingInner),
            onClick = onCloseClick
        ) {
            Icon(
                Icons.Default.Close,
                stringResource(R.string.close_app),
                tint = MailTheme.colors.iconTint
            )
        }
    }
    // The dialog is composed only while the flag is true; onDismissRequest, raised for a back
    // press or a tap outside, sets it back to false.
    if (showDisclaimer) {
        SummarizeDisclaimerDialog(onDismissRequest = { showDisclaimer = false })
    }
}

/**
 * Shows a rounded card with 8dp elevation inside a platform dialog with 16dp padding around it;
 * dismissal is only passed to the caller, which owns the visibility flag.
 */
@Composable
fun SummarizeDisclaimerDialog(onDismissRequest: () -> Unit) {
    Dialog(onDismissRequest = onDismissRequest) {
        Card(
            modifier = Modifier
                .wrapContentSize()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
        }
    }
}

/**
 * The four locals are plain vars rather than remembered state because they are recomputed from
 * state on every recomposition.
 */
@Composable
fun SummarizeBody(
    modifier: Modifier,
    state: SummarizeViewModel.UiState,
    onRateClick: (SummarizeRate) -> Unit
) {
    var text = ""
    var isLoading = false
    var isError = false
    var rate: SummarizeRate? = null
    // Each state sets one combination. Finished gives text plus rate, with both flags false. Text
    // gives partial text while loading. Loading gives empty text while loading. Either error gives
    // a localized message and isError.
    when (state) {
        is SummarizeViewModel.UiState.Finished -> {
            text = state.text
            rate = state.rate
        }

        is SummarizeViewModel.UiState.Text -> {
            text = state.text
            isLoading = true
        }

        is SummarizeViewModel.UiState.Loading -> {
            isLoading = true
        }

        is SummarizeViewModel.UiState.Error.CommonError -> {
            text = stringResource(R.string.summarize_load_error)
            isError = true
        }

        is SummarizeViewModel.UiState.Error.NetworkError -> {
            text = stringResource(R.string.network_error)
            isError = true
        }
    }
    // A loading state gets a gradient border with no fill, and any other state gets a surface
    // background. Both use the same rounded shape, so the corners match when the state switches.
    val borderModifier: Modifier = if (isLoading) {
        Modifier.border(
            1.dp,
            Brush.linearGradient(
                listOf(
                    Color(0xFFFFA73F),
                    Color(0xFFFF55F5),
                )
            ),
            shape = RoundedCornerShape(MailTheme.dimens.spacingSmall)
        )
    } else {
        Modifier.background(
            MailTheme.colors.surface,
            shape = RoundedCornerShape(MailTheme.dimens.spacingSmall)
        )
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The border or background comes before fillMaxWidth, and SummarizeText appends its
        // padding after it, so the padding falls inside the border.
        SummarizeText(
            borderModifier.fillMaxWidth(),
            text, isLoading
        )
        // Only Finished reaches the rating row, because Loading and Text set isLoading and both
        // errors set isError. A Finished state with a null rate shows both outline icons.
        if (!isLoading && !isError) {
            RateSummarize(rate, onRateClick)
        }
    }
}

/**
 * Shows the text, the shimmer placeholders or both: Loading gives two shimmer lines, Text gives
 * the text plus one short line, and Finished or an error gives the text alone.
 */
@Composable
private fun SummarizeText(
    modifier: Modifier,
    text: String,
    isLoading: Boolean
) {
    Column(
        modifier = modifier.padding(
            horizontal = MailTheme.dimens.spacingSmall,
            vertical = MailTheme.dimens.spacingSmall
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The scroll state and the effect exist only while there is text, so an empty Loading
        // state composes neither.
        if (text.isNotEmpty()) {
            val scrollState = rememberScrollState()

            // Scroll to the end whenever the text grows
            LaunchedEffect(scrollState.maxValue) {
                // Keyed on maxValue, the effect restarts, cancelling any running animation, each
                // time the scroll range changes; if the text fits, maxValue stays 0 and nothing
                // moves.
                scrollState.animateScrollTo(scrollState.maxValue)
            }
            // weight with fill = false caps the text at the height left over after the shimmer
            // lines when the column is bounded, so long text scrolls instead of pushing them out;
            // shorter text keeps its own height.
            Text(
                text = text,
                modifier = Modifier
                    .animateContentSize()
                    .verticalScroll(scrollState).weight(1f, fill = false),
                color = MailTheme.colors.textPrimary
            )
        }
        // The full-width line appears only before any text arrives, giving the empty Loading state
        // two placeholder lines instead of one.
        if (text.isEmpty() && isLoading) {
            ShimmerLine()
            Spacer(modifier = Modifier.height(MailTheme.dimens.spacingVertical))
        }
        if (isLoading) {
            Spacer(modifier = Modifier.height(MailTheme.dimens.spacingMedium))
            // The 100dp end padding makes this line visibly shorter than the full-width one, like
            // the ragged end of a paragraph.
            ShimmerLine(100.dp)
        }
    }
}

/**
 * Draws a 15dp high placeholder bar: a two-colour gradient at 0.6 alpha, with a shimmer brush
 * filling it on top; endPadding shortens it from the right.
 */
@Composable
private fun ShimmerLine(endPadding: Dp = 0.dp) {

    Box(
        modifier = Modifier
            .padding(end = endPadding)
            .height(15.dp)
            .background(
                brush = Brush.linearGradient(
                    listOf(
                        Color(0xFFFFB054).copy(alpha = 0.6f),
                        Color(0xFFFF60F5).copy(alpha = 0.6f)
                    ),
                ),
                shape = RoundedCornerShape(MailTheme.dimens.spacingMedium)
            )
    ) {
        // Starts at zero, so the first frame passes width 0 to shimmerBrush; once layout reports
        // the real size, the write below triggers a recomposition with the measured width.
        var size by remember { mutableStateOf(IntSize.Zero) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    shimmerBrush(size.width.toFloat()),
                    shape = RoundedCornerShape(MailTheme.dimens.spacingMedium)
                )
                .onGloballyPositioned {
                    size = it.size
                }
        )
    }

}

/**
 * Holds no selection state: the filled icon follows the rate passed in, so a tap changes the icon
 * only after the caller produces a state with the new rate, and tapping the selected option
 * reports the same value again.
 */
@Composable
private fun RateSummarize(rate: SummarizeRate?, onRateClick: (SummarizeRate) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = MailTheme.dimens.spacingMedium),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The whole row, icon and label together, is the click target for GOOD, so a tap on the
        // label counts as well.
        Row(
            modifier = Modifier
                .padding(
                    horizontal = MailTheme.dimens.spacingMedium,
                    vertical = MailTheme.dimens.spacingVertical
                )
                .animatedClickable { onRateClick(SummarizeRate.GOOD) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(
                    id = if (rate == SummarizeRate.GOOD) {
                        R.drawable.ic_thumbs_up_filled
                    } else {
                        R.drawable.ic_thumbs_up_outline
                    }
                ),
                contentDescription = stringResource(R.string.summarize_good),
                tint = MailTheme.colors.iconTint
            )
            Spacer(modifier = Modifier.width(MailTheme.dimens.spacingInner))
            Text(
                text = stringResource(R.string.summarize_good),
                color = MailTheme.colors.textPrimary
            )

        }
        // Separates the two options, which sit together at the end of the row because of
        // Arrangement.End.
        Spacer(modifier = Modifier.width(MailTheme.dimens.spacingMedium))
        // Mirrors the GOOD row, reporting BAD and switching between the thumbs-down drawables.
        Row(
            modifier = Modifier
                .padding(
                    horizontal = MailTheme.dimens.spacingMedium,
                    vertical = MailTheme.dimens.spacingVertical
                )
                .animatedClickable { onRateClick(SummarizeRate.BAD) }, horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Icon(
                painter = painterResource(
                    id = if (rate == SummarizeRate.BAD) {
                        R.drawable.ic_thumbs_down_filled
                    } else {
                        R.drawable.ic_thumbs_down_outline
                    }
                ),
                contentDescription = stringResource(R.string.summarize_bad),
                tint = MailTheme.colors.iconTint
            )
            Spacer(modifier = Modifier.width(MailTheme.dimens.spacingInner))
            Text(
                text = stringResource(R.string.summarize_bad),
                color = MailTheme.colors.textPrimary
            )

        }
    }
}

/**
 * Uses the Loading state with no-op callbacks, so the preview shows the gradient border and two
 * shimmer lines with no text or rating row.
 */
@Preview
@Composable
fun SummarizePreview() {
    Summarize(SummarizeViewModel.UiState.Loading, {}) {}
}
