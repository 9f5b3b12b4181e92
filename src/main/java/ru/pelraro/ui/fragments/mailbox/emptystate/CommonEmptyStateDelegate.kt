/*
 * Stores one set of empty-state content (texts, picture, optional action, listener and pull
 * dispatcher) and turns it into a view on demand. setupWithInfo must run before the view is
 * created, because primaryText and picture are lateinit and reading them earlier throws. Each
 * setup call overwrites every field, so omitted optional arguments reset the action text, action
 * listener and dispatcher to null instead of keeping earlier values.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.view.View
import android.view.ViewGroup
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.uikit.adapter.ViewProvider
import ru.pelraro.util.log.Log
import ru.pelraro.utils.StringResolver

private typealias EmptyViewText = String
internal typealias EmptyViewPicture = Picture

open class CommonEmptyStateDelegate(stringResolver: StringResolver, pictureResolver: PictureResolver) :
    BaseEmptyStateDelegate(stringResolver, pictureResolver) {

    companion object {
        private val log = Log.getLog("CommonEmptyStateDelegate")
    }

    private lateinit var primaryText: EmptyViewText
    private var secondaryText: EmptyViewText? = null
    private lateinit var picture: EmptyViewPicture
    private var actionText: String? = null
    private var actionListener: (() -> Unit)? = null

    fun setupWithInfo(primaryText: String, secondaryText: String?,
                      picture: EmptyViewPicture, emptyStateListener: EmptyStateDelegate.EmptyStateListener? = null,
                      pullForActionDispatcher: PullForActionDispatcher? = null, actionText: String? = null,
                      actionListener: (() -> Unit)? = null) {
        log.d(
            "Setup with info: primary text = $primaryText, " +
                    "secondary text = $secondaryText, " +
                    "picture = ${picture::class.simpleName}")
        this.primaryText = primaryText
        this.secondaryText = secondaryText
        this.picture = picture
        pullDispatcher = pullForActionDispatcher
        setEmptyStateListener(emptyStateListener)
        this.actionText = actionText
        this.actionListener = actionListener
    }

    /**
     * The lambda reads the fields when it runs, so it shows whatever the latest setupWithInfo
     * stored. The holder's container gets the empty-view offset and is returned as the view.
     */
    override fun createEmptyViewProvider(): ViewProvider = ViewProvider.getBy { viewGroup ->
        val holder = emptyStateViewProvider.createPlainHolder(viewGroup)
        holder.bind(picture, primaryText, secondaryText, actionText, actionListener)
        applyEmptyViewOffset(holder.container)
        holder.container
    }

}
