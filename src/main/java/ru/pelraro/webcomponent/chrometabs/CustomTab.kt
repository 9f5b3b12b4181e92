/*
 * Opens a URL either in a Custom Tab or with a plain ACTION_VIEW browser intent, or builds the
 * matching Intent without starting it. Settings are chained through the with* methods and read
 * when open, buildIntent or launchCustomTab runs. An unset open mode is taken from
 * CustomTabConfiguration.openModeProvider on the first open or buildIntent call and then kept for
 * this instance. The Custom Tab paths set up the toolbar, share button, menu items, close icon and
 * animations, then tie the intent to the package that CustomTabHelper resolves. Launch failures go
 * to every registered CustomTabErrorProcessor, tagged with the mode that failed.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import ru.pelraro.util.log.Log
import ru.pelraro.webcomponent.R
import ru.pelraro.webcomponent.utils.PackageManagerUtils
import ru.pelraro.ui.R as UiKitR

class CustomTab(private val url: String) {
    /**
     * Stays uninitialized until withOpenMode or the first open or buildIntent call. Once set,
     * later changes to the configured provider do not affect this instance.
     */
    private lateinit var openMode: OpenMode
    /**
     * Added to whichever intent is launched or built, Custom Tab or browser. The default of 0 adds
     * no flags.
     */
    private var intentFlags: Int = 0
    /**
     * When this is false, or the factory returns a null share PendingIntent, the custom share
     * button is left out and the share state is set to off.
     */
    private var shareEnabled: Boolean = true

    fun withOpenMode(openMode: OpenMode): CustomTab {
        this.openMode = openMode
        return this
    }

    fun open(context: Context) {
        // Same lazy default as in buildIntent, so whichever of the two runs first fixes the mode.
        if (!::openMode.isInitialized) {
            openMode = CustomTabConfiguration.openModeProvider.getOpenMode()
        }
        when (openMode) {
            OpenMode.CUSTOM_TAB -> openInCustomTab(context)
            OpenMode.BROWSER -> openInBrowser(context, Uri.parse(url))
        }
    }

    /**
     * Returns an intent for the caller to start. It returns null when the browser fallback finds
     * no activity, and in that case the error has already been reported.
     */
    fun buildIntent(context: Context): Intent? {
        if (!::openMode.isInitialized) {
            openMode = CustomTabConfiguration.openModeProvider.getOpenMode()
        }
        return when (openMode) {
            OpenMode.CUSTOM_TAB -> customTabIntent(context)
            OpenMode.BROWSER -> browserIntent(context, Uri.parse(url))
        }
    }

    /**
     * Ignores the open mode. Unlike openInCustomTab it has no browser fallback: the resolved
     * package, null or not, is set on the intent before launching.
     */
    fun launchCustomTab(context: Context) {
        val builder = CustomTabsIntent.Builder()
        configureBuilder(builder, context)

        val customTabsIntent = builder.build()
        val uri = Uri.parse(url)

        // CustomTabHelper picks the handling package for a generic intent built from the URI, and
        // the result ties the tab to that app.
        val packageName = CustomTabHelper.resolvePackage(
            context,
            CustomTabHelper.DefaultIntentFactory.getInstance(uri).makeIntent()
        )

        customTabsIntent.intent.setPackage(packageName)
        customTabsIntent.intent.addFlags(intentFlags)
        try {
            customTabsIntent.launchUrl(context, uri)
        } catch (e: Exception) {
            notifyError(context, uri, OpenMode.CUSTOM_TAB, e)
        }
    }


    fun withIntentFlags(intentFlags: Int): CustomTab {
        this.intentFlags = intentFlags
        return this
    }

    fun withShareEnabled(isShareEnabled: Boolean): CustomTab {
        this.shareEnabled = isShareEnabled
        return this
    }

    private fun openInCustomTab(context: Context) {
        val builder = CustomTabsIntent.Builder()
        configureBuilder(builder, context)

        val customTabsIntent = builder.build()
        val uri = Uri.parse(url)

        val packageName = CustomTabHelper.resolvePackage(
            context,
            CustomTabHelper.DefaultIntentFactory.getInstance(uri).makeIntent()
        )

        // No Custom Tabs provider available: fall back to the plain browser
        if (packageName == null) {
            openInBrowser(context, uri)
            return
        }

        customTabsIntent.intent.setPackage(packageName)
        customTabsIntent.intent.addFlags(intentFlags)
        try {
            customTabsIntent.launchUrl(context, uri)
        } catch (e: Exception) {
            notifyError(context, uri, OpenMode.CUSTOM_TAB, e)
        }
    }

    private fun customTabIntent(context: Context): Intent? {
        val builder = CustomTabsIntent.Builder()
        configureBuilder(builder, context)

        val customTabsIntent = builder.build()
        val uri = Uri.parse(url)

        val packageName = CustomTabHelper.resolvePackage(
            context,
            CustomTabHelper.DefaultIntentFactory.getInstance(uri).makeIntent()
        )

        // Same fallback as openInCustomTab, but it returns the browser intent, which may itself be
        // null.
        if (packageName == null) {
            return browserIntent(context, uri)
        }

        // Returns the Custom Tabs intent itself, so the toolbar and menu extras added by
        // configureBuilder stay on it.
        return customTabsIntent.intent.apply {
            setPackage(packageName)
            addFlags(intentFlags)
            try {
                data = uri
            } catch (e: Exception) {
                return null
            }
        }
    }

    private fun openInBrowser(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
            addFlags(intentFlags)
        }

        // An unresolved intent is only logged here. The start is still attempted, and any failure
        // is caught below.
        if (PackageManagerUtils.resolveComponentName(context, intent) == null) {
            log.i("resolveActivity not found activity")
        }
        try {
            context.startActivity(intent)
        } catch (e: Throwable) {
            log.e("open in browser failed", e)
            reportBrowserError(context, uri, e)
        }
    }

    private fun browserIntent(context: Context, uri: Uri): Intent? {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
            addFlags(intentFlags)
        }

        // Unlike openInBrowser, an intent that nothing resolves for is reported at once, and null
        // is returned instead of the intent.
        if (PackageManagerUtils.resolveComponentName(context, intent) == null) {
            reportBrowserError(context, uri, IllegalStateException("No browser to open link"))
            return null
        }
        return intent
    }

    /**
     * Gets each action's PendingIntent from the configured factory and leaves out any action the
     * factory returns null for. With DefaultPendingIntentFactory all three are null, so share is
     * off and no menu items are added.
     */
    private fun configureBuilder(tabBuilder: CustomTabsIntent.Builder, context: Context) {
        tabBuilder.setDefaultColorSchemeParams(buildColorScheme(context, R.color.custom_tab_toolbar))
        tabBuilder.setShowTitle(true)

        // These action strings equal the constants that CustomTabActionResolver dispatches on.
        val shareAction = CustomTabData("ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_share")
        val sharePendingIntent = CustomTabConfiguration.pendingIntentFactory.create(shareAction)
        if (shareEnabled && sharePendingIntent != null) {
            tabBuilder.setActionButton(
                createShareIcon(context),
                context.getString(R.string.share_title),
                sharePendingIntent
            )
        } else {
            tabBuilder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        }

        val copyAction = CustomTabData("ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_copy")
        val copyPendingIntent = CustomTabConfiguration.pendingIntentFactory.create(copyAction)
        if (copyPendingIntent != null) {
            tabBuilder.addMenuItem(
                context.getString(R.string.action_copy_link),
                copyPendingIntent
            )
        }

        val openInAction = CustomTabData("ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_open")
        val openInPendingIntent = CustomTabConfiguration.pendingIntentFactory.create(openInAction)
        if (openInPendingIntent != null) {
            tabBuilder.addMenuItem(
                context.getString(R.string.action_open_in),
                openInPendingIntent
            )
        }

        // Decoded to a Bitmap because setCloseButtonIcon accepts only a Bitmap.
        val closeIcon = BitmapFactory.decodeResource(
            context.resources,
            UiKitR.drawable.ic_ui_action_back
        )
        tabBuilder.setCloseButtonIcon(closeIcon)
        tabBuilder.setStartAnimations(
            context,
            UiKitR.anim.activity_open_in,
            UiKitR.anim.activity_exit_in
        )
        tabBuilder.setExitAnimations(
            context,
            UiKitR.anim.activity_open_out,
            UiKitR.anim.activity_exit_out
        )
    }

    private fun buildColorScheme(context: Context, colorRes: Int): CustomTabColorSchemeParams {
        return CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(context, colorRes))
            .build()
    }

    private fun notifyError(
        context: Context,
        uri: Uri,
        openMode: OpenMode,
        error: Throwable
    ) {
        CustomTabConfiguration.errorProcessors.forEach { processor ->
            processor.processError(context, uri, openMode, error)
        }
    }

    private fun reportBrowserError(context: Context, uri: Uri, error: Throwable) {
        notifyError(context, uri, OpenMode.BROWSER, error)
    }

    /**
     * Draws the share drawable into a square ARGB_8888 bitmap whose side is the dimension resource
     * in pixels, since the action button takes a Bitmap. A null drawable leaves the bitmap blank
     * and transparent.
     */
    private fun createShareIcon(context: Context): Bitmap {
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.ic_action_share_size)
        val bmp = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        context.getDrawable(UiKitR.drawable.ic_ui_action_share)?.apply {
            // Sets the focused and enabled states so that a state-dependent drawable draws its
            // active look.
            state = intArrayOf(android.R.attr.state_window_focused, android.R.attr.state_enabled)
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }
        return bmp
    }

    companion object {
        private val log = Log.getLog("CustomTab")

        @JvmStatic
        fun canOpenUrl(url: String, context: Context): Boolean {
            val packageName = CustomTabHelper.resolvePackage(
                context,
                CustomTabHelper.DefaultIntentFactory.getInstance(Uri.parse(url)).makeIntent()
            )

            return packageName != null
        }
    }
}
