/*
 * Connects the migration view model to ExternalMigrationScreen and turns its events into a result
 * bundle. When the view model asks for it, the status and navigation bars take the secondary
 * background color while the screen is shown. After each event they are restored. Screen text and
 * icon come from the view model's screen parameters, and user actions go back through onAction.
 */
package ru.pelraro.authorizationsdk.presentation.externalmigration.presentation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import kotlinx.coroutines.flow.collectLatest
import ru.pelraro.android_utils.extension.findActivity
import ru.pelraro.compose.theme.localCustomColors

@Composable
fun ExternalAccMigrationRoute(
    viewModel: ExternalAccMigrationViewModel,
    onResult: (String, Bundle) -> Unit
) {
    val context = LocalView.current.context
    val backgroundClr = localCustomColors.current.backgroundSecondary
    // Keyed on the view model, so recoloring and event collection restart only when a different
    // instance is passed.
    LaunchedEffect(viewModel) {
        if (viewModel.changeStatusBarColor) {
            // If no activity is found, the bar colors are left unchanged.
            context.findActivity()?.let {
                viewModel.statusNavBarHelper.setStatusBarColor(it, backgroundClr.toArgb())
                viewModel.statusNavBarHelper.setNavigationBarColor(it, backgroundClr.toArgb())
            }
        }

        // Each event is sent under the same fixed result key, and the bars are restored after
        // every event.
        viewModel.events.collectLatest {
            onResult(
                "ExternalAccountMigrationResult",
                ExternalAccountMigrationResult.toBundle(it)
            )
            if (viewModel.changeStatusBarColor) {
                context.findActivity()?.let { activity ->
                    viewModel.statusNavBarHelper.restoreStatusBarColor(activity)
                    viewModel.statusNavBarHelper.restoreNavigationBarColor(activity)
                }
            }
        }
    }
    val title = viewModel.screenParams.title
    val subtitle = viewModel.screenParams.subTitle
    val buttonText = viewModel.screenParams.btnCaption
    val iconRes = viewModel.screenParams.vendorIcon

    // The icon is tinted only for other vendors, otherwise the tint is null.
    ExternalMigrationScreen(
        title = title,
        subTitle = subtitle,
        btnCaption = buttonText,
        backgroundColor = backgroundClr,
        iconRes = iconRes,
        iconTint = if (viewModel.screenParams.isOtherVendor) localCustomColors.current.iconPrimary else null,
        onAction = { viewModel.onAction(it) }
    )
}
