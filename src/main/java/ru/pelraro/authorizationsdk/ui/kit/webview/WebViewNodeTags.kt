/*
 * Holds the test tag that WebViewCommon attaches to its AndroidView node.
 */
package ru.pelraro.authorizationsdk.ui.kit.webview

object WebViewNodeTags {
	const val WEB_VIEW_NODE = "WebViewNode:TAG"
}
