/*
 * Drives VKAppsCatalogCategoriesPresenter through a fake view and a stubbed API and checks the
 * category rows it shows and the category it opens on tap. The API bridge is set first; then the
 * presenter's onViewCreated, reloadCategories and a drain of the main looper produce the rows the
 * fake view records.
 */
package com.vk.superapp.apps.redesignv2.categories

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.vk.lists.RecyclerPaginatedView
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VKAppsCatalogCategoriesPresenterTest {

    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * Dynamic-proxy stub: the Object methods are answered here, every other method name goes to
     * answer, which returns null by default.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> stub(cls: Class<T>, answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(cls.classLoader, arrayOf(cls)) { proxy, m, args ->
            when (m.name) {
                "toString" -> cls.simpleName
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> answer(m.name)
            }
        } as T

    /**
     * A view that records what the presenter hands it; showCategoriesResult and openCategory
     * append to the lists, and the other callbacks do nothing.
     */
    private inner class FakeView : VKAppsCatalogCategoriesContract.View {
        val shown = mutableListOf<List<CatalogItem.Section.Category>>()
        val opened = mutableListOf<AppsCategory>()
        override var categoriesRecycler = RecyclerPaginatedView(app)
        /**
         * Declared after shown, opened and categoriesRecycler, so those fields are already set
         * when the presenter is built with this view.
         */
        override val presenter = VKAppsCatalogCategoriesPresenter(this)
        override val context: Context get() = app
        override fun onCreateView(context: Context, container: ViewGroup?): View? = null
        override fun onViewCreated(view: View, context: Context) = Unit
        override fun onDestroyView() = Unit
        override fun openCategory(category: AppsCategory) { opened += category }
        override fun showCategoriesResult(items: List<CatalogItem.Section.Category>) { shown += items }
        override fun showError() = Unit
    }

    @Test
    fun categoriesComeAsIndexedRowsAndOpenOnTap() {
        // Taxi has a track code and food has none, to show how a missing code is turned into a
        // row's track code.
        val taxi = AppsCategory("taxi", "Taxi", null, "tc_taxi")
        val food = AppsCategory("food", "Food", null, null)
        // Only sendGetMiniAppCategories is answered, emitting both categories once.
        val api = stub(SuperappApi.App::class.java) { name ->
            if (name == "sendGetMiniAppCategories") Observable.just(listOf(taxi, food)) else null
        }
        superappApi = stub(SuperappApiBridge::class.java) { name -> if (name == "getApp") api else null }

        val view = FakeView()
        view.presenter.onViewCreated()
        view.presenter.reloadCategories()
        // Delivers the categories posted to the main looper before the rows are read.
        shadowOf(Looper.getMainLooper()).idle()

        // The last list shown is the result of the reload above.
        val rows = view.shown.last()
        assertEquals(listOf(taxi, food), rows.map { it.category })
        // Each row's index is its position in the API's list, starting at 0.
        assertEquals(listOf(0, 1), rows.map { it.index })
        // Food's null track code becomes an empty string in its row.
        assertEquals(listOf("tc_taxi", ""), rows.map { it.trackCode })

        // Opening row 1 hands its category to the view's openCategory.
        view.presenter.openCategory(rows[1].category, rows[1].trackCode, rows[1].index)
        assertEquals(listOf(food), view.opened)
        // Ends the presenter's view lifecycle once the checks are done.
        view.presenter.onDestroyView()
    }
}
