/*
 * Hosts the attachment gallery. It reads the visible holder, its position and the attachment count
 * from the intent, and on first creation adds AttachmentPagerFragment with the mail's extras.
 * AttachPagerAdapter reads visibleHolder, attachmentsCount and startPosition back from this
 * activity to lay out placeholder pages. Once the pager is attached, each page change lets the
 * current page's fragment, if it produces an immerse effect, take over the toolbar controller.
 * Back is ignored while an observed animator runs, and is otherwise first offered to the current
 * page.
 */
package ru.pelraro.ui.attachmentsgallery

import android.animation.Animator
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.my.mail.R
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.view.OnBackPressedCallback
import ru.pelraro.utils.immerse.ImmerseEffect
import ru.pelraro.utils.immerse.ToolbarController
import java.io.Serializable

/**
 * Full-screen gallery of one mail's attachments. It opens on the attachment that was tapped (the
 * holder in "visible_attachments") and pages through the rest once the mail content is loaded by
 * AttachmentPagerFragment. The current page decides the immersive mode of the toolbar.
 */
class AttachmentGalleryActivity :
    BaseMailActivity(),
    AttachmentPagerFragment.StubAttachmentsProvider,
    AttachmentPagerHost,
    AttachFragment.ImmersiveEffectHost,
    AttachToolbarConfigurator,
    Animator.AnimatorListener {

    /**
     * Where the tapped thumbnail stood on screen, so the page can grow out of it. Window
     * coordinates of its top-left corner, its size and the part of it that was visible.
     */
    class PreviewInfo : Serializable {
        @JvmField var startX: Int = 0
        @JvmField var startY: Int = 0
        @JvmField var width: Int = 0
        @JvmField var height: Int = 0
        @JvmField var left: Int = 0
        @JvmField var top: Int = 0
        @JvmField var right: Int = 0
        @JvmField var bottom: Int = 0

        companion object {
            /**
             * Fixed, so a serialized PreviewInfo stays readable for as long as this value is
             * unchanged.
             */
            private const val serialVersionUID = 3077418296427051331L
        }
    }

    var visibleHolder: AbstractAttachHolder? = null
        private set

    var attachmentsCount: Int = 0
        private set

    var startPosition: Int = 0
        private set

    private var pager: AttachmentPager? = null
    private var toolbarController: ToolbarController? = null
    private var immerseEffect: ImmerseEffect? = null
    /**
     * True from the start of an animator this activity listens to until that animator ends or is
     * cancelled.
     */
    private var isAnimating = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, which restores fragments, so a restored page that asks the
        // activity for these values finds them set.
        readIntent()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attach_gallery_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            toolbarController = ToolbarController(toolbar)
        }
        visibleHolder?.getAttachName()?.let { title = it }
        // After a recreation the fragment manager restores the pager fragment, so it is added only
        // once. Missing extras become empty strings, startPosition for the visible range and 0 for
        // the folder.
        if (savedInstanceState == null) {
            val extras = intent.extras ?: Bundle()
            val fragment = AttachmentPagerFragment.newInstance(
                extras.getString(EXTRA_FROM) ?: "",
                startPosition,
                extras.getInt(EXTRA_FIRST_VISIBLE_POSITION, startPosition),
                extras.getInt(EXTRA_LAST_VISIBLE_POSITION, startPosition),
                extras.getString(EXTRA_MAIL_ID) ?: "",
                extras.getString(EXTRA_MAIL_ACCOUNT) ?: "",
                extras.getBoolean(EXTRA_HAS_EMPTY_ATTACH, true),
                extras.getLong(EXTRA_FOLDER_ID)
            )
            replaceFragment(R.id.fragment_container, fragment)
        }
    }

    private fun readIntent() {
        val extras = intent.extras ?: return
        @Suppress("DEPRECATION")
        visibleHolder = extras.getSerializable(EXTRA_VISIBLE_ATTACHMENTS) as? AbstractAttachHolder
        // start_position wins over current_visible_attach_position, and 0 is used when neither is
        // present.
        startPosition = extras.getInt(EXTRA_START_POSITION, extras.getInt(EXTRA_CURRENT_POSITION, 0))
        // The count always covers the start position: a count extra of 2 with startPosition 4
        // gives 5, and with no count extra it is startPosition + 1.
        attachmentsCount = maxOf(extras.getInt(EXTRA_ATTACHMENTS_COUNT, 1), startPosition + 1)
    }

    /**
     * Only the visible attachment is known here; the list is empty when the intent carried none.
     */
    override fun getAttaches(): List<AttachInformation> = listOfNotNull(visibleHolder?.getAttach())

    override fun attachPager(pager: AttachmentPager) {
        this.pager = pager
        // Both updates are posted, so the effect is chosen on a later pass of the main thread
        // rather than inside the page change or this call.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pager.post { applyImmerseOfCurrentPage() }
            }
        })
        pager.post { applyImmerseOfCurrentPage() }
    }

    private fun currentPage(): Any? {
        val pager = pager ?: return null
        val adapter = pager.adapter as? AttachPagerAdapter ?: return null
        // Null when there is no pager, its adapter is of another type, the position is beyond the
        // holders or that holder has no fragment yet.
        return adapter.attachments.getOrNull(pager.currentItem)?.getFragment()
    }

    private fun applyImmerseOfCurrentPage() {
        // A page that produces no effect, or a missing toolbar, leaves the current effect in
        // place; otherwise the old effect gets show(false) and is detached before the new one
        // takes the controller.
        val producer = currentPage() as? ImmerseEffectProducer ?: return
        val controller = toolbarController ?: return
        val newEffect = producer.getImmerseEffect()
        immerseEffect?.let {
            it.show(false)
            it.detach()
        }
        newEffect.attach(this, controller)
        immerseEffect = newEffect
    }

    /**
     * Reported visible when there is no effect or the effect is not immersed.
     */
    override fun isImmersiveVisible(): Boolean = immerseEffect?.isImmersed != true

    override fun resetImmersive() {
        immerseEffect?.takeIf { it.isAttached }?.show(false)
    }

    override fun getImmersiveEffect(): ImmerseEffect? = immerseEffect

    override fun configure(attach: AttachInformation) {
        title = attach.fullName
        supportActionBar?.title = attach.fullName
    }

    /** Hides the toolbar while a page animates back into its thumbnail. */
    fun collapseToolbar() {
        immerseEffect?.cancelPending()
        toolbarController?.hide(true)
    }

    override fun onBackPressed() {
        // Back does nothing while an animation runs, and a page implementing OnBackPressedCallback
        // may consume it before the default handling.
        if (isAnimating) {
            return
        }
        val page = currentPage()
        if (page is OnBackPressedCallback && page.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun finish() {
        super.finish()
        // The page animates itself out of view, so the window leaves without its own transition.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        immerseEffect?.detach()
        immerseEffect = null
        super.onDestroy()
    }

    override fun onAnimationStart(animation: Animator) {
        isAnimating = true
    }

    override fun onAnimationEnd(animation: Animator) {
        isAnimating = false
    }

    /**
     * A cancelled animation also clears the flag, so back presses work again.
     */
    override fun onAnimationCancel(animation: Animator) {
        isAnimating = false
    }

    override fun onAnimationRepeat(animation: Animator) = Unit

    companion object {
        const val EXTRA_VISIBLE_ATTACHMENTS = "visible_attachments"
        const val EXTRA_CURRENT_POSITION = "current_visible_attach_position"
        const val EXTRA_MAIL_ID = "mail_id"
        const val EXTRA_MAIL_ACCOUNT = "mail_account"
        const val EXTRA_FOLDER_ID = "folder_id"
        const val EXTRA_FROM = "from"
        const val EXTRA_START_POSITION = "start_position"
        const val EXTRA_ATTACHMENTS_COUNT = "attachments_count"
        const val EXTRA_FIRST_VISIBLE_POSITION = "first_visible_position"
        const val EXTRA_LAST_VISIBLE_POSITION = "last_visible_position"
        const val EXTRA_HAS_EMPTY_ATTACH = "has_empty_attach"
    }
}
