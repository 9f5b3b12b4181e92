/*
 * On API 28 and above, counts running processes whose names contain the app's package name. Only
 * when more than one process is found does it give this process its own WebView data directory
 * suffix built from its pid, reporting the suffix or the failure through the callbacks. On older
 * APIs, or with a single matching process, neither callback is called.
 */
package ru.pelraro.webcomponent.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.webkit.WebView
import ru.pelraro.android_utils.SdkUtils

internal class WebViewCrashHandlerImpl(private val context: Context) : WebViewCrashHandler {

    override fun initWebViewDataDirectory(onWebViewInitSuccess: (String) -> Unit, onWebViewInitFail: () -> Unit) {
        if (SdkUtils.isAtLeastApi28()) {
            val selfPid = Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val pkgName = context.applicationContext.packageName
            var counter = 0
            am.runningAppProcesses?.forEach {
                // Substring matching counts the main process and its named subprocesses, so
                // "com.example" and "com.example:web" give a count of 2.
                if (it.processName.contains(pkgName)) {
                    counter += 1
                }
            }
            if (counter > 1) {
                try {
                    // Для каждого процесса задаём свою директорию данных WebView
                    val webViewDataDirectorySuffix = "main_webview_directory_$selfPid"
                    // Throws if WebView was already used in this process, which leads to the
                    // failure callback.
                    WebView.setDataDirectorySuffix(webViewDataDirectorySuffix)
                    onWebViewInitSuccess(webViewDataDirectorySuffix)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    onWebViewInitFail()
                }
            }
        }
    }
}
