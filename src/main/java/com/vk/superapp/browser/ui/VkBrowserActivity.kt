/*
 * Hosts the kit's browser screens in one full-screen container. onCreate either hands the
 * container to the delegating base for a fragment class carried in the intent, or builds a
 * VkBrowserFragment from the app and url extras. The companion builds the intents.
 * getIntentWithApp and startWithVkUi put the app and url under the same keys onCreate reads. They
 * add NEW_TASK when the caller's context is not an activity, which Android needs in order to start
 * an activity from such a context.
 */
package com.vk.superapp.browser.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.core.ui.VkDelegatingActivity

/**
 * The activity the kit's browser screens run in: a mini app, a page of the ID service, or any
 * fragment handed over with [createIntent].
 */
class VkBrowserActivity : VkDelegatingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is already in effect when the window and
        // the first views are created.
        setTheme(superappInternalUi.getSakTheme(superappUi))
        super.onCreate(savedInstanceState)
        // Both branches below use this one id. The fragment manager attaches restored fragments to
        // the view with this id.
        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(
            container,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // On recreation the fragment manager brings the fragment back by itself, and adding
        // another here would stack a second copy.
        if (savedInstanceState != null) return
        // A fragment class in the intent takes precedence over any app and url extras.
        if (intent.hasExtra(KEY_FRAGMENT_CLASS)) {
            openDelegatedFragment(CONTAINER_ID)
        } else {
            @Suppress("DEPRECATION")
            val app = intent.getParcelableExtra<WebApiApplication>(KEY_APP)
            val url = intent.getStringExtra(KEY_URL).orEmpty()
            val fragment = if (app != null) VkBrowserFragment.newInstance(app, url) else VkBrowserFragment.newInstance(url)
            // The closer finishes this activity, so a page close, or a back press past the first
            // page, ends it instead of leaving an empty container.
            fragment.setCloser { finish() }
            supportFragmentManager.beginTransaction().add(CONTAINER_ID, fragment).commit()
        }
    }

    companion object {
        private val CONTAINER_ID = View.generateViewId()
        private const val KEY_APP = "app"
        private const val KEY_URL = "url"

        @Suppress("DEPRECATION")
        fun createIntent(context: Context, fragmentClass: Class<out Fragment>, args: Bundle): Intent =
            VkDelegatingActivity.createIntent(context, VkBrowserActivity::class.java, fragmentClass, args)

        fun getIntentWithApp(context: Context, app: WebApiApplication, url: String?): Intent =
            Intent(context, VkBrowserActivity::class.java)
                .putExtra(KEY_APP, app)
                .putExtra(KEY_URL, url ?: app.webViewUrl)
                .also { if (context !is Activity) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

        fun startWithApp(context: Context, app: WebApiApplication, url: String?) =
            context.startActivity(getIntentWithApp(context, app, url))

        /** Opens a page of the ID service (or any address) without a mini app. */
        fun startWithVkUi(context: Context, url: String) {
            val intent = Intent(context, VkBrowserActivity::class.java).putExtra(KEY_URL, url)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
