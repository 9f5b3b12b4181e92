/*
 * Shows a swipeable pager of images, with one ImageViewerFragment for each URL passed in the
 * launch intent, opening at a chosen index. createIntent packs the URL list as a String array
 * along with the start index, and onCreate reads both back. The toolbar is set up before the pager
 * so that the page fragments can reach the toolbar manager through getToolbarManager. The inner
 * adapter reads the activity's urls field, so urls must be assigned before the adapter is
 * attached.
 */
package ru.pelraro.ui.photos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver

class ImageViewerActivity : BaseMailActivity(), ToolbarManagerResolver {

    /**
     * Assigned in setupToolbar, so getToolbarManager throws if called before onCreate has run it.
     */
    private lateinit var toolbarManager: ToolbarManager
    private lateinit var urls: Array<String>

    private fun configureStatusBar() {
        StatusBarConfigurator.applyDefaultConfiguration(this)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<CustomToolbar>(R.id.toolbar)
        toolbarManager = ToolbarConfigurator().createToolbarManager(this, toolbar)

        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(toolbarManager.configuration.backIcon)
    }

    override fun getToolbarManager() = toolbarManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_viewer_activity)

        setupToolbar()
        configureStatusBar()

        // Throws if the activity was started without the array extra that createIntent puts in.
        urls = intent.getStringArrayExtra(LOADED_URLS_EXTRA)!!
        val pager = findViewById<ViewPager>(R.id.photos_view_pager)
        val supportFragmentManager = supportFragmentManager
        // Comes after urls is assigned, because the adapter's getCount and getItem read that
        // field.
        pager.adapter = PagerAdapter(supportFragmentManager)
        // The default of 0 matches createIntent's default. For example, openIndex 2 with three
        // URLs opens on the third image.
        pager.currentItem = intent.getIntExtra(OPEN_INDEX_EXTRA, 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's navigation icon sends home, which is handled as a back press.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With this behavior, only the visible page's fragment reaches RESUMED, and neighbouring pages
     * stay at STARTED.
     */
    private inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(
        fm,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position.
         */
        override fun getItem(position: Int) = ImageViewerFragment.newInstance(urls[position])

        override fun getCount() = urls.count()

    }

    companion object {

        private const val LOADED_URLS_EXTRA = "loaded_urls_extra"
        private const val OPEN_INDEX_EXTRA = "open_index_extra"

        fun createIntent(context: Context, photos: List<String>, openIndex: Int = 0) =
            Intent(context, ImageViewerActivity::class.java).apply {
                putExtra(LOADED_URLS_EXTRA, photos.toTypedArray<String>())
                putExtra(OPEN_INDEX_EXTRA, openIndex)
            }
    }
}
