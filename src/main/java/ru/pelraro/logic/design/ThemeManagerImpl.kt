/*
 * Keeps a per-login map of theme holders built from the user theme configuration, and turns the
 * active account's entry into a ThemeBean for a listener. setUserThemeData resolves every account
 * once DataManager is initialized. registerCallback and unregisterCallback both go through
 * loadTheme, which re-resolves the active login and then either applies a colour or the default at
 * once, or starts an asynchronous image download. loadTheme and the image observer share
 * activeTheme, currentTheme and themeLoading, and themeLoading makes loadTheme ignore requests
 * while a download runs.
 */
package ru.pelraro.logic.design

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.webkit.URLUtil

import com.facebook.network.connectionclass.ConnectionQuality

import java.lang.ref.WeakReference

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.data.cmd.image.LoadImageCommand
import ru.pelraro.imageloader.DownloadableImage
import ru.pelraro.imageloader.ImageParameters
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.kit.theme.CustomTheme
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.ui.theme.DefaultThemeProvider
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Log
import ru.pelraro.util.signal_indicator.SignalActionController
import ru.pelraro.utils.Locator

class ThemeManagerImpl(
        private val configurationRepository: ConfigurationRepository,
        private val context: Context,
        private val dataManager: DataManager,
        defaultThemeProvider: DefaultThemeProvider
) : ThemeManager {

    companion object {
        private val log = Log.getLog("ThemeManagerImpl")
    }

    /**
     * Holds "default" after the default theme is applied; otherwise it holds the name from the
     * holder that produced currentTheme.
     */
    private var activeTheme: String? = "default"
    private var currentTheme: ThemeBean? = null
    /**
     * Set right before the image command starts and cleared by the observer on done or cancel;
     * while it is true, loadTheme returns at once.
     */
    private var themeLoading = false
    private var imageParameters: ImageParameters? = null
    /**
     * Computed once at construction, so the size bucket used to pick image URIs does not follow
     * later configuration changes.
     */
    private val screenSizeType = computeScreenSizeType(context.resources)
    /**
     * Maps login to its resolved holder; every path of resolveAccountTheme writes an entry here.
     */
    private val themeMap = HashMap<String, ThemeHolder>()
    private val defaultTheme = defaultThemeProvider.getDefaultTheme()
    private var userThemeData = configurationRepository.configuration.userThemeData

    fun setUserThemeData(data: Configuration.UserThemeData) {
        userThemeData = data
        // Waits for DataManager initialization so that accounts is populated, then resolves each
        // account for the Background place.
        dataManager.addInitializedListener {
            dataManager.accounts.forEach { profile ->
                resolveAccountTheme(profile.getLogin(), profile.theme, Background)
            }
            // The Boolean from any() is this inside run, so analytics get true when at least one
            // login resolved to a non-default theme.
            themeMap.values.any { it.theme != "default" }.run {
                        MailAppDependencies.analytics(context)
                        .sendThemeEnabled(this)
            }
        }
    }

    private fun resolveAccountTheme(login: String, theme: String?, place: Place) {
        val noTheme = !userThemeData.isEnabled
        // A disabled config, a tablet, or an account with no theme name maps the login to
        // DefaultThemeHolder before any lookup.
        if (noTheme || SystemUtils.isTablet(context, false) || theme == null) {
            log.d("UserThemes are disabled for account: $login since Theme: $theme and themes in config is ${userThemeData.isEnabled}")
            themeMap[login] = DefaultThemeHolder
            return
        }
        // Names match exactly; after a match, the dark or light image list is chosen by current
        // night mode, and the entry named after place.getLocation() supplies the URI.
        val themeData = userThemeData.themes.find { it.name == theme }
        if (themeData == null) {
            log.d("Didnt find theme for account $login with theme: $theme")
            themeMap[login] = DefaultThemeHolder
            return
        }
        (if (DarkThemeUtils.isNightModeActive(context)) themeData.darkImages else themeData.lightImages)
                .find { it.name == place.getLocation() }?.let { imageData ->
            val uri = when (screenSizeType) {
                "normal" -> imageData.normalSize
                "xlarge" -> imageData.xLargeSize
                "large" -> imageData.largeSize
                "small" -> imageData.smallSize
                else -> null
            }
            when {
                // An image URL is checked first; a value such as "#1E88E5" is not a valid URL, so
                // it reaches the colour check below.
                !uri.isNullOrEmpty() && URLUtil.isValidUrl(uri) -> {
                    log.d("Put custom theme: $theme")
                    themeMap[login] = CustomThemeHolder(theme, uri)
                }
                // A null uri from an unknown size bucket also lands here, yields null, and ends in
                // the default branch.
                parseHexColor(uri) != null -> {
                    log.d("Put custom theme: $theme")
                    themeMap[login] = CustomThemeColorHolder(theme, Color.parseColor(uri))
                }
                else -> {
                    log.d("No Image for this density - $screenSizeType or config corrupted with empty image uri ($uri), show default theme")
                    themeMap[login] = DefaultThemeHolder
                }
            }
        } ?: run { log.d("No image tag for account $login with theme: $theme"); themeMap[login] = DefaultThemeHolder }
    }

    /**
     * The returned name is compared against "normal", "xlarge", "large" and "small" in
     * resolveAccountTheme; any other name leaves the URI null.
     */
    private fun computeScreenSizeType(resources: Resources): String =
            ResourceMemcacheImpl.getScreenSizeName(resources.configuration)

    /**
     * The listener hears back later from the observer, and activeTheme and currentTheme keep their
     * old values until then.
     */
    private fun loadBackgroundImage(themeName: String?, imageUrl: String, listener: ThemeLoaderListener) {
        val command = LoadImageCommand(context, LoadImageCommand.Params.Builder(imageUrl)
                .setLoaderName(dataManager.activeLogin ?: "")
                .build(context))

        // Only a BitmapDrawableImage result counts as success; a null result or another image type
        // falls back to the default theme, and every outcome clears themeLoading.
        object : SuccessObserver<LoadImageCommand.Result>() {
            override fun onDone(result: LoadImageCommand.Result?) {
                (result?.image as? DownloadableImage.BitmapDrawableImage)?.drawable?.let { drawable ->
                    log.d("set theme Background")
                    activeTheme = themeName
                    imageParameters = ImageParameters(imageUrl)
                    currentTheme = CustomTheme(drawable)
                    currentTheme?.let {
                        listener.onThemeLoaded(it)
                    }
                } ?: run {
                    log.d("Background null, show default theme")
                    activeTheme = "default"
                    currentTheme = defaultTheme
                    listener.onThemeLoaded(defaultTheme)
                }
                themeLoading = false
            }

            override fun onCancelled() {
                log.d("loading background cancelled")
                activeTheme = "default"
                currentTheme = defaultTheme
                listener.onThemeLoaded(defaultTheme)
                themeLoading = false
            }
        }.run {
            // The download runs inside a callable registered for ConnectionQuality.GOOD, and the
            // command's result is observed on the main thread.
            SignalActionController.Builder<Void>(context)
                    .addCallable(ConnectionQuality.GOOD) {
                        val arbiter = Locator.locate(context, RequestArbiter::class.java)
                        themeLoading = true
                        command.execute(arbiter)
                                .observe(Schedulers.mainThread(), this)
                        null
                    }
                    .build()
                    .execute()
        }
    }

    /**
     * Returns the int from Color.parseColor, or null for null, empty or unparseable input; for
     * example "#FF0000" gives a colour, while "blue-ish" throws IllegalArgumentException and gives
     * null.
     */
    private fun parseHexColor(color: String?): Int? {
        return try {
            if (color == null || color.isEmpty()) {
                log.d("hex color is null or empty")
                null
            } else {
                Color.parseColor(color)
            }
        } catch (iae: IllegalArgumentException) {
            log.d("bad hex color: $color")
            null
        }
    }

    /**
     * When needLoadTheme is true, the theme is delivered even if it equals activeTheme; when it is
     * false, an unchanged theme causes no callback.
     */
    private fun loadTheme(place: Place, callback: WeakReference<ThemeLoaderListener>, needLoadTheme: Boolean) {
        log.d("Request for new Theme")
        if (themeLoading) {
            log.d("Theme loading")
            return
        }
        // The value from dataManager.accessToken, or "default" when it is null, is compared with
        // activeTheme and passed to resolveAccountTheme as the theme name.
        val accessToken = dataManager.accessToken ?: "default"
        if (accessToken == activeTheme && !needLoadTheme) {
            log.d("theme are equals: force - {$needLoadTheme} and activeTheme - $accessToken")
            return
        }
        // The listener is held weakly; if it has already been collected, nothing is applied and no
        // state changes.
        val themeLoaderListener = callback.get() ?: return
        val activeLogin = dataManager.activeLogin
        if (activeLogin == null) {
            log.d("empty active login")
            applyDefaultTheme(themeLoaderListener)
            return
        }
        log.d("Check active theme for account")
        resolveAccountTheme(activeLogin, accessToken, place)
        // Because also is inline, the return inside this lambda leaves loadTheme itself and skips
        // the when below.
        themeMap[activeLogin]?.also { accountTheme ->
            if (activeTheme == accountTheme.theme && !needLoadTheme) {
                log.d("theme are equals with no force state, return")
                return
            } else if (!needLoadTheme) {
                log.d("Theme found: ${accountTheme.theme}")
            }
        }.also { themeHolder ->
            when (themeHolder) {
                is CustomThemeHolder -> {
                    log.d("theme for acc: $activeLogin - ${themeHolder.theme}")
                    loadBackgroundImage(themeHolder.theme, themeHolder.getUri(), themeLoaderListener)
                }
                is CustomThemeColorHolder -> {
                    log.d("theme for acc with color: $activeLogin - ${themeHolder.theme}")
                    activeTheme = themeHolder.theme
                    // A colour theme is applied synchronously through a ColorDrawable, with no
                    // download and no change to themeLoading.
                    val colorTheme = CustomTheme(ColorDrawable(themeHolder.getColor()))
                    currentTheme = colorTheme
                    themeLoaderListener.onThemeLoaded(colorTheme)
                }
                DefaultThemeHolder -> {
                    log.d("theme for acc: $activeLogin - default")
                    applyDefaultTheme(themeLoaderListener)
                }
                else -> {
                    // Reached for a null entry or for any holder type not matched above.
                    log.d("theme for acc: $activeLogin - not found")
                    applyDefaultTheme(themeLoaderListener)
                }
            }
        }
    }

    private fun applyDefaultTheme(themeLoaderListener: ThemeLoaderListener) {
        activeTheme = "default"
        currentTheme = defaultTheme
        themeLoaderListener.onThemeLoaded(defaultTheme)
    }

    /**
     * Registration always forces a load, so a new listener receives a theme even when it equals
     * the active one.
     */
    override fun registerCallback(place: Place, callback: WeakReference<ThemeLoaderListener>) {
        loadTheme(place, callback, true)
    }

    override fun getCurrentTheme(): ThemeBean? = currentTheme

    /**
     * The non-forced load notifies the listener only when the resolved theme differs from
     * activeTheme.
     */
    override fun unregisterCallback(place: Place, callback: WeakReference<ThemeLoaderListener>) {
        loadTheme(place, callback, false)
    }

    /**
     * Compares against the default theme instance, so any custom or colour theme counts as dark,
     * and so does the null state before the first load.
     */
    override fun isDarkTheme(): Boolean = currentTheme != defaultTheme

    /**
     * A login that was never resolved reports "default".
     */
    override fun getUserTheme(login: String): String = themeMap[login]?.theme ?: "default"
}
