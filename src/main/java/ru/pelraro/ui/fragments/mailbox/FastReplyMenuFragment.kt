/*
 * Abstract reply-menu fragment that owns one FastReplyViewImpl. It initialises the view in
 * onViewCreated only when the host activity's fast-reply mode is not NONE. The host activity must
 * implement SmartReplyInterface and ToolbarAnimatorFactory. Most overrides go through
 * activeFastReplyView and so do nothing until initialisation has happened; a few call the view
 * directly. The header is rebound from the host's HeaderInfo whenever the menu items are shown,
 * and subclasses supply the state listener passed in at setup.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy
import ru.pelraro.utils.CastUtils

abstract class FastReplyMenuFragment : BaseReplyMenuFragment(), FastReplyViewProxy {
    private val fastReplyView = FastReplyViewImpl()

    /**
     * Null until initView has run, which never happens in NONE mode; callers can use it to skip
     * work on an unset view.
     */
    private val activeFastReplyView: FastReplyViewImpl?
        get() = if (fastReplyView.isInitialized()) fastReplyView else null

    /**
     * Resolved from the current activity on every access, so it reflects whatever activity the
     * fragment is attached to at the time.
     */
    private val smartReplyHost: SmartReplyInterface
        get() = CastUtils.checkedCast(activity, SmartReplyInterface::class.java) as SmartReplyInterface

    private fun setupFastReply(view: View, savedInstanceState: Bundle) {
        val mode = smartReplyHost.getFastReplyMode()
        if (mode == FastReplyMode.NONE) {
            return
        }
        // The floating flag is true only when replyMenuMode is FLOATING_ACTION_BUTTON.
        // savedInstanceState is never null here because onViewCreated substitutes Bundle.EMPTY.
        fastReplyView.initView(
            savedInstanceState,
            view.findViewById<View>(R.id.fast_reply) as ViewGroup,
            requireContext(),
            activity as ToolbarAnimatorFactory,
            createFastReplyStateListener(),
            mode,
            replyMenuMode == Mode.FLOATING_ACTION_BUTTON,
            // This menu lives on the read-mail screen (the thread list has its own reply plate).
            true,
            presenterFactory
        )
    }

    /**
     * Binds nothing when the view is not initialised or the host has no header info yet.
     */
    private fun bindFastReplyHeader() {
        val view = activeFastReplyView
        if (view != null) {
            val info: HeaderInfo? = smartReplyHost.headerInfo
            if (info != null) {
                // The thread id is null for a letter outside a thread.
                view.bindHeader(
                    info,
                    info.threadId,
                    SmartReplyActionDelegate(this, info),
                    smartReplyHost.isSmartReplyShown,
                    smartReplyHost.isSmartReplyAllowed,
                    smartReplyHost.isFastReplyAvailable,
                    if (smartReplyHost.isDeepFastReplyEnabled) smartReplyHost.deepFastReply else null,
                    smartReplyHost.mailMessageContent
                )
            }
        }
    }

    protected abstract fun createFastReplyStateListener(): FastReplyViewImpl.FastReplyStateListener

    override fun showMenuItems() {
        bindFastReplyHeader()
    }

    override fun isReplyVisible() = fastReplyView.isEditing()

    override fun hideActionItems() {
        activeFastReplyView?.hideActionItems()
    }

    override fun hideFastReply() {
        showMenuItems()
    }

    override fun showFastReply() {
        fastReplyView.showFastReply()
    }

    override fun invalidateMenu() {
        activeFastReplyView?.invalidateMenu()
    }

    override fun showReply(reply: String) {
        fastReplyView.showReply(reply)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves view state only when the view exists, so NONE mode writes nothing extra into the
        // bundle.
        activeFastReplyView?.saveState(outState)
    }

    override fun onStop() {
        super.onStop()
        activeFastReplyView?.releaseToolbarState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFastReply(view, savedInstanceState ?: Bundle.EMPTY)
    }

    override fun setEnabled(enable: Boolean) {
        fastReplyView.setEnabled(enable)
    }

    override fun setMenuVisibility(visible: Boolean) {
        activeFastReplyView?.setMenuVisibility(visible)
    }

    override fun closeMenu() {
        activeFastReplyView?.closeMenu()
    }

    override fun setShadowVisible(visible: Boolean) {
        activeFastReplyView?.setShadowVisible(visible)
    }
}
