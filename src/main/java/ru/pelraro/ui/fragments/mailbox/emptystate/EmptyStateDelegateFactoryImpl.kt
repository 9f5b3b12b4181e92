/*
 * Builds empty-state delegates by reconfiguring one shared CommonEmptyStateDelegate and returning
 * it. Every create call therefore hands back the same instance and changes the content of any
 * delegate handed out before. setupPrototype must run first, since prototype is lateinit; it
 * creates a fresh delegate with a new view provider and the activity's screen configuration.
 * Folder-based variants attach a listener that reports the empty state to analytics with a folder
 * type and, for filters, the filter type name.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.app.Activity
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.util.log.Log
import ru.pelraro.utils.StringResolver

class EmptyStateDelegateFactoryImpl(private val stringResolver: StringResolver,
                                    private val analytics: MailAppAnalytics,
                                    private val pictureResolver: PictureResolver,
                                    private val portalManager: PortalManager) : EmptyStateDelegateFactory {

    companion object {
        private val log = Log.getLog("EmptyStateDelegateFactoryImpl")
    }

    private lateinit var prototype: CommonEmptyStateDelegate

    /**
     * Virtual is tested first, so a virtual folder reports "virtual" even if it is also a system
     * folder. System folders report their numeric id as text, and any other folder reports "user".
     */
    private fun resolveFolderType(folder: MailBoxFolder) =
        when {
            ContextualMailBoxFolder.isVirtual(folder.id) -> "virtual"
            folder.isSystem -> folder.id.toString()
            else -> "user"
        }

    private fun reportEmptyStateShown(folder: MailBoxFolder, filter: String? = null) =
        analytics.onAnimatedEmptyStateShown(resolveFolderType(folder), filter)

    /**
     * Passing the prototype's own pullDispatcher back keeps it across reconfiguration. The search,
     * thread, filter and virtual variants omit it, which resets it to null.
     */
    private fun setupMailsDelegate(folder: MailBoxFolder, animation: Picture): EmptyStateDelegate =
        with(prototype) {
            setupWithInfo(
                stringResolver.getString(R.string.no_letters_yet),
                null,
                animation,
                object : EmptyStateDelegate.EmptyStateListener {
                    override fun onEmptyStateAction() = reportEmptyStateShown(folder)
                },
                pullDispatcher)
            this
        }

    /**
     * Same as the mails setup, but adds the spam explanation as secondary text and a go-to-inbox
     * action button that calls the prototype's onGoToInboxClick.
     */
    private fun setupSpamDelegate(folder: MailBoxFolder, animation: Picture): EmptyStateDelegate =
        with(prototype) {
            setupWithInfo(
                stringResolver.getString(R.string.no_letters_yet),
                stringResolver.getString(R.string.spam_empty_state),
                animation,
                object : EmptyStateDelegate.EmptyStateListener {
                    override fun onEmptyStateAction() =
                        reportEmptyStateShown(folder)
                },
                pullDispatcher, stringResolver.getString(R.string.go_to_inbox), {
                    onGoToInboxClick()
                })
            this
        }

    override fun setupPrototype(activity: Activity) {
        log.d("Setup prototype with new activity")
        val provider = EmptyStateViewProviderImpl()
        // getDimension returns the bottom bar height in pixels as a float, and toInt truncates it,
        // so 56.7 becomes 56.
        val screenConfig = ScreenConfiguration(SystemUtils.isTablet(activity),
            SystemUtils.isPortrait(activity), portalManager.isPortalModeActive(), activity.resources
                .getDimension(R.dimen.bottombar_height).toInt())
        // A new delegate is made per activity, so content set on the previous activity's prototype
        // is not carried over.
        prototype = CommonEmptyStateDelegate(stringResolver, pictureResolver)
        prototype.applyConfiguration(provider, screenConfig)
    }

    override fun createSearchDelegate(): EmptyStateDelegate {
        log.d("Setup as a search delegate")
        // No listener is passed, so a search empty state reports nothing to analytics.
        prototype.setupWithInfo(
            stringResolver.getString(R.string.search_failed),
            stringResolver.getString(R.string.try_search_in_another_way),
            pictureResolver.emptyFolderPicture)
        return prototype
    }

    override fun createMailsDelegate(folder: MailBoxFolder): EmptyStateDelegate {
        log.d("Setup as a mails delegate")
        return setupMailsDelegate(folder, pictureResolver.emptyFolderPicture)
    }

    override fun createThreadDelegate(): EmptyStateDelegate {
        log.d("Setup as a thread delegate")
        prototype.setupWithInfo(
            stringResolver.getString(R.string.thread_no_mails_message),
            null,
            pictureResolver.emptyFolderPicture)
        return prototype
    }

    override fun createFilterDelegate(folder: MailBoxFolder, filter: Filter, @StringRes primaryTextResId: Int,
                                      @StringRes secondaryTextResId: Int): EmptyStateDelegate {
        // An id of zero or below means no secondary text, which makes the view holder hide the
        // secondary line.
        val secondarySpText = if (secondaryTextResId > 0) {
            stringResolver.getString(secondaryTextResId)
        } else {
            null
        }

        log.d("Setup as a filter delegate")
        prototype.setupWithInfo(
            stringResolver.getString(primaryTextResId),
            secondarySpText,
            pictureResolver.emptyFolderPicture,
            object : EmptyStateDelegate.EmptyStateListener {
                override fun onEmptyStateAction() {
                    // The filter type's enum name goes to analytics alongside the folder type from
                    // resolveFolderType.
                    reportEmptyStateShown(folder, filter.type.name)
                }
            })
        return prototype
    }

    override fun createSpamDelegate(folder: MailBoxFolder): EmptyStateDelegate {
        log.d("Setup as a spam mails delegate")
        return setupSpamDelegate(folder, pictureResolver.emptyFolderPicture)
    }

    override fun createVirtualDelegate(folder: MailBoxFolder): EmptyStateDelegate {
        log.d("Setup as a virtual mails delegate")
        // Uses the same text as the mails variant, but leaves out the pull dispatcher, which is
        // therefore reset to null.
        prototype.setupWithInfo(
            stringResolver.getString(R.string.no_letters_yet),
            null,
            pictureResolver.emptyFolderPicture,
            object : EmptyStateDelegate.EmptyStateListener {
                override fun onEmptyStateAction() = reportEmptyStateShown(folder)
            })
        return prototype
    }

}
