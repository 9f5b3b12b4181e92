/*
 * Hosts one VkBrowserFragment in a full-screen container built in code, opening the games page or
 * the services page under VKHost.host depending on the extra that start puts in the intent. When
 * the activity is recreated, the fragment already in the container is reused instead of adding
 * another, and its closer finishes the activity.
 */
package com.vk.superapp.apps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.vk.api.sdk.VKHost
import com.vk.superapp.browser.ui.VkBrowserFragment

/**
 * The catalog of mini apps, or of games with isGames: the catalog page of the service in the kit's browser.
 */
class SuperappCatalogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The container is searched first so a recreated activity does not stack a second page;
        // commitNow adds a new fragment synchronously. With isGames true the URL ends in games,
        // otherwise in services.
        val fragment = supportFragmentManager.findFragmentById(CONTAINER_ID) as? VkBrowserFragment
            ?: VkBrowserFragment.newInstance(
                "https://${VKHost.host}/" + if (intent.getBooleanExtra(KEY_IS_GAMES, false)) "games" else "services"
            ).also { supportFragmentManager.beginTransaction().add(CONTAINER_ID, it).commitNow() }
        // Set on every onCreate, for a found fragment as well as a new one, so closing the page
        // always finishes this activity.
        fragment.setCloser { finish() }
    }

    companion object {
        private val CONTAINER_ID = View.generateViewId()
        private const val KEY_IS_GAMES = "is_games"

        fun start(context: Context, isGames: Boolean = false) {
            val intent = Intent(context, SuperappCatalogActivity::class.java).putExtra(KEY_IS_GAMES, isGames)
            // A context that is not an Activity, such as the application context, has no task to
            // start into, and startActivity would throw without NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
