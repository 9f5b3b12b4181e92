/*
 * Binds a PaginatedViewHolder to paginated sections of different row counts and checks the pager,
 * the items per page and the page indicator. The image bridge is replaced before the holder is
 * built, so the item views get plain ImageViews; the presenter is a stub that answers every call
 * with null. The same holder is bound twice, so the second bind has to undo what the first one
 * set.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.image.VKImageControllerFactory
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.catalog.VKAppsCatalogContract
import com.vk.superapp.bridges.SuperappUiImageBridge
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.ui.views.PagerIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** A paginated section is cut into pages of COLUMN_COUNT columns and at most COLUMN_COUNT rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PaginatedViewHolderTest {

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
     * Items 1..count with distinct uids and names, no image sizes and the same track code.
     */
    private fun items(count: Int) = (1..count).map {
        CustomItem("u$it", "app$it", "App $it", WebImage(emptyList()), null, null, "tc")
    }

    @Test
    fun pagesHoldRowsTimesColumnsItemsAndTheIndicatorShowsOnlyForSeveralPages() {
        // A themed context, because the holder's layout uses AppCompat attributes.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        // Controllers that show a plain ImageView and ignore loads, so binding fetches no images.
        val factory = object : VKImageControllerFactory<View> {
            override fun create(context: android.content.Context): VKImageController<View> = object : VKImageController<View> {
                override val view: View = ImageView(context)
                override fun load(url: String?, imageParams: VKImageController.ImageParams) = Unit
                override fun load(resId: Int, imageParams: VKImageController.ImageParams) = Unit
                override fun load(drawable: Drawable?, imageParams: VKImageController.ImageParams) = Unit
            }
        }
        superappImage = stub(SuperappUiImageBridge::class.java) { if (it == "getFactory") factory else null }
        // The holder inflates its own layout into the given parent; the pager and indicator views
        // below are looked up in it.
        val holder = PaginatedViewHolder(FrameLayout(context), stub(VKAppsCatalogContract.Presenter::class.java))
        val pager = holder.itemView.findViewById<ViewPager2>(R.id.view_pager)
        val indicatorContainer = holder.itemView.findViewById<View>(R.id.pager_indicator_container)
        val indicator = holder.itemView.findViewById<PagerIndicatorView>(R.id.pager_indicator)

        // Two rows: 8 a page, so 9 items make two pages.
        holder.bind(CatalogItem.Section.Paginated(1, 2, items(9), "tc"))
        // Items per page is rows times columns: 2 × 4 = 8.
        assertEquals(8, holder.getItemsPerPageCount())
        // Pages are items divided by items per page, rounded up: 9 / 8 gives 2.
        assertEquals(2, pager.adapter!!.itemCount)
        // The indicator shows one dot per page.
        assertEquals(2, indicator.count)
        assertEquals(View.VISIBLE, indicatorContainer.visibility)

        // Six rows are capped at four: 16 a page, one page, no indicator.
        holder.bind(CatalogItem.Section.Paginated(1, 6, items(9), "tc"))
        // Rows are capped at 4, so 6 rows give 4 × 4 = 16.
        assertEquals(16, holder.getItemsPerPageCount())
        // 9 items fit on one 16-item page.
        assertEquals(1, pager.adapter!!.itemCount)
        // The first bind left the container VISIBLE, so bind must also set it back to GONE and not
        // only show it.
        assertEquals(View.GONE, indicatorContainer.visibility)
    }
}
