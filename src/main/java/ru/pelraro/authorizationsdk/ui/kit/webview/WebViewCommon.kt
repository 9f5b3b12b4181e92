/*
 * Hosts a WebView in Compose and shows an update dialog instead of the caller's content when the
 * WebView can't be created. The factory builds the view, applies the optional client, then runs
 * the post-init hook. A remembered flag records whether construction succeeded and, read after
 * AndroidView, picks the content or WebViewUpdateDialog.
 */
package ru.pelraro.authorizationsdk.ui.kit.webview

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import ru.pelraro.util.log.Logger

@Composable
fun WebViewCommon(
	modifier: Modifier = Modifier,
	client: WebViewClient? = null,
	webViewPostInit: (WebView) -> Unit,
	content: @Composable (Modifier) -> Unit,
	onUpdate: (View) -> Unit,
	onUpdateWebViewDialogShowed: () -> Unit = {},
	onUpdateWebViewDialogNegativeButtonClicked: () -> Unit = {},
	onUpdateWebViewDialogPositiveButtonClicked: () -> Unit = {},
	logger: Logger? = null,
) {
	// Starts true, so content shows until the factory reports a failure; writing false from the
	// factory causes recomposition into the dialog branch.
	val webViewInitSuccess = remember { mutableStateOf(true) }
	AndroidView(
		modifier = modifier
			.testTag(WebViewNodeTags.WEB_VIEW_NODE)
			.fillMaxSize(),
		factory = { context ->
			// Creating a WebView throws when the system WebView is missing or being updated
			val webView = try {
				WebView(context)
			} catch (e: RuntimeException) {
				logger?.e("Read Local page exception $e")
				webViewInitSuccess.setWebViewInitSuccess(false)
				// A blank placeholder keeps AndroidView valid, so onUpdate receives this plain
				// View rather than a WebView.
				return@AndroidView View(context)
			}
			webViewInitSuccess.setWebViewInitSuccess(true)
			webView.layoutParams = ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
			)
			client?.let { webView.webViewClient = it }
			webViewPostInit(webView)
			webView
		},
		update = onUpdate
	)

	// Content is composed beside the AndroidView, not inside it, and receives the same modifier.
	if (webViewInitSuccess.readInitSuccess()) {
		content(modifier)
	} else {
		// Runs on every composition of this branch, not once per failure.
		onUpdateWebViewDialogShowed()
		WebViewUpdateDialog(
			modifier = modifier,
			onPositiveClick = onUpdateWebViewDialogPositiveButtonClicked,
			onNegativeClick = onUpdateWebViewDialogNegativeButtonClicked,
		)
	}
}

private var MutableState<Boolean>.initSuccess: Boolean
	get() = this.value
	set(value) {
		this.value = value
	}

internal fun MutableState<Boolean>.setWebViewInitSuccess(value: Boolean) {
	this.initSuccess = value
}

private fun MutableState<Boolean>.readInitSuccess(): Boolean = this.initSuccess
