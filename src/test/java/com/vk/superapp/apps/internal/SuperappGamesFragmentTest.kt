package com.vk.superapp.apps.internal

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.image.VKImageControllerFactory
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.SuperappUiImageBridge
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappImage
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SuperappGamesFragmentTest {

    /**
     * Builds an interface instance from a dynamic proxy. toString, hashCode and equals are
     * answered here so the stub can be printed, hashed and compared by identity; every other call
     * goes to answer, which by default returns null. A null answer for a method with a primitive
     * return type makes the proxy throw NullPointerException, so only calls returning objects can
     * be left unanswered.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> stub(cls: Class<T>, answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(cls.classLoader, arrayOf(cls)) { proxy, m, args ->
            when (m.name) {
                "toString" -> cls.simpleName
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> answer(m.name, args)
            }
        } as T

    /**
     * A game with the given id and title and no image sizes; the other constructor arguments are
     * fixed so that only id and title differ between games.
     */
    private fun game(id: Long, title: String) = WebApiApplication(
        id, title, WebImage(emptyList()), null, null, true, 0, null, false, false, false, null, 0, null
    )

    @Test
    fun mainPageShowsBannerThenEachSectionWithItsGames() {
        // One featured game and one section holding two games, which gives the three rows checked
        // below.
        val page = GamesPage(
            featured = listOf(game(1, "Featured")),
            sections = listOf(AppsSection("puzzles", "Puzzles", listOf(game(2, "Puzzle"), game(3, "Maze")))),
        )
        // Only sendGetGamesMainPage is answered; it emits the page once, and any other API call
        // returns null.
        val api = stub(SuperappApi.App::class.java) { name, _ ->
            if (name == "sendGetGamesMainPage") Observable.just(page) else null
        }
        superappApi = stub(SuperappApiBridge::class.java) { name, _ -> if (name == "getApp") api else null }
        // Each controller shows a plain ImageView and ignores every load, so no image is fetched.
        val factory = object : VKImageControllerFactory<View> {
            override fun create(context: Context): VKImageController<View> = object : VKImageController<View> {
                override val view: View = ImageView(context)
                override fun load(url: String?, imageParams: VKImageController.ImageParams) = Unit
                override fun load(resId: Int, imageParams: VKImageController.ImageParams) = Unit
                override fun load(drawable: Drawable?, imageParams: VKImageController.ImageParams) = Unit
            }
        }
        superappImage = stub(SuperappUiImageBridge::class.java) { name, _ -> if (name == "getFactory") factory else null }

        // setup() takes the activity through create, start and resume before the fragment is
        // added.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The toolbar and the other AppCompat views need an AppCompat theme, so it is set before
        // the fragment inflates its layout.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        // commitNow adds the fragment synchronously, so its view exists once this call returns.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, gamesFragment("Games"))
            .commitNow()
        // Runs the tasks still queued on the main looper, so a page delivered there reaches the
        // adapter before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // The fragment's root view is the first child of the content container.
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The toolbar title comes from the "title" argument passed to the fragment.
        assertEquals("Games", (content.getChildAt(0) as Toolbar).title)
        val list = findRecycler(content)!!
        val adapter = list.adapter!!
        // banner, the section's header, its carousel
        assertEquals(listOf(8, 0, 7), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }

    /** The games screen of the main page, as its builder makes it (the class is internal to the main module). */
    private fun gamesFragment(title: String): Fragment =
        (Class.forName("com.vk.superapp.apps.internal.SuperappGamesFragment").getDeclaredConstructor().newInstance() as Fragment)
            .apply { arguments = Bundle().apply { putString("title", title) } }

    /**
     * Depth-first search in child order; returns the first RecyclerView found, or null when the
     * tree holds none.
     */
    private fun findRecycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRecycler(view.getChildAt(it)) }
        else -> null
    }
}
