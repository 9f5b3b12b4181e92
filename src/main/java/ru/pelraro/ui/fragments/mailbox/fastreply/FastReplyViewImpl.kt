/*
 * Drives a fast-reply panel under a mail toolbar that switches between three states: hidden, a
 * carousel of suggested replies, and an edit field. It animates between them. initView must run
 * first: it reads the saved bundle and configuration, builds the carousel and edit views and the
 * presenter, and only then sets initialized. bindHeader passes each message header to
 * setUpCarouselView, which picks a state and may ask the presenter to load smart replies; the
 * presenter answers through onSmartReplyLoaded, which may animate to the carousel. The mutable
 * state field holds one State object that registers its animation action with the toolbar animator
 * and sets visibility and stacking, and saveState stores its name so restoreState can rebuild it.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.MarusiaConfig.MarusiaReadBubbleConfig
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.ReplyMenuPresenter
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.mailbox.ReplyMenuAnimationAction
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import androidx.core.animation.addListener
import ru.pelraro.ui.fragments.view.TransparencyLayerTypeProperty
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

/**
 * Bundle key under which saveState stores the current state's name ("hidden", "carousel" or
 * "edit") and restoreState reads it back.
 */
private const val EXTRA_FAST_REPLY_STATE = "extra_fast_reply_state"

/**
 * Bundle key for the flag that saveState always writes as true, so a view rebuilt from a saved
 * bundle starts with isRestored set.
 */
private const val EXTRA_IS_RESTORED = "extra_is_restored"

class FastReplyViewImpl : ReplyMenuPresenter.View, ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyView,
	FastReplyPresenter.SmartReplyLoadedListener {

	companion object {
		private val log = Log.getLog("FastReplyViewImpl")

		/**
		 * The animator goes from 1f to the resource percentage divided by 100, linearly over 100
		 * ms; for example, a resource value of 60 ends at 0.6. It is started when a smart-reply
		 * load begins and reversed when the reply arrives.
		 */
		private fun createTransparencyAnimator(view: View): ObjectAnimator {
			val transparencyPercent = view.context.resources
					.getInteger(R.integer.fast_reply_background_transparency_percent).toFloat()
			return ObjectAnimator.ofFloat(view, TransparencyLayerTypeProperty(), 1f, transparencyPercent / 100).apply {
				interpolator = LinearInterpolator()
				duration = 100
			}
		}

		/**
		 * These helpers return the same Animator, so listeners can be chained onto the animators
		 * returned by createShowAnimator and createHideAnimator.
		 */
		private fun Animator.withStartAction(action: (Animator) -> Unit) = apply { addListener(onStart = action) }

		private fun Animator.withEndAction(action: (Animator) -> Unit) = apply { addListener(onEnd = action) }

		/**
		 * Clicks are blocked as soon as the hide starts, but the view becomes INVISIBLE, keeping
		 * its layout space, only when the animation ends.
		 */
		private fun Animator.applyHideEffect(view: View) = apply {
			withStartAction { view.isClickable = false }
			withEndAction {
				view.visibility = View.INVISIBLE
			}
		}

		/**
		 * The view becomes visible before it moves in but stays non-clickable until the animation
		 * finishes, so taps during the transition are ignored.
		 */
		private fun Animator.applyShowEffect(view: View) = apply {
			withStartAction {
				view.visibility = View.VISIBLE
				view.isClickable = false
			}
			withEndAction {
				view.isClickable = true
			}
		}
	}

	private var emailTranslationEnabled: Boolean = false
	private lateinit var presenter: FastReplyPresenter
	private var currentHeader: HeaderInfo? = null
	private lateinit var container: View
	private var summarizeEnabled = false
	/**
	 * Created lazily by obtainShadowAnimator and then reused, so the start in setUpCarouselView
	 * and the reverse in onSmartReplyLoaded act on the same animator.
	 */
	private var shadowAnimator: ValueAnimator? = null
	/**
	 * Written only by setEnabled; while false, invalidateMenu makes the panel invisible.
	 */
	private var menuOpen = false
	/**
	 * Lets invalidateMenu return early until initView has assigned the lateinit fields it reads.
	 */
	private var initialized = false
	/**
	 * Toolbar height from getToolbarHeight, passed as the offset to every show and hide animator.
	 */
	private var animationOffset = 0
	/**
	 * Assigned first by restoreState inside initView, then replaced on each transition; reading it
	 * before initView throws UninitializedPropertyAccessException.
	 */
	private lateinit var state: State
	/**
	 * True when initView received a bundle written by saveState. While it is true, hideLoading is
	 * skipped, and the first handled smart reply clears it.
	 */
	private var isRestored: Boolean = false
	private lateinit var carouselView: CarouselView
	private lateinit var carouselAnimation: ReplyMenuAnimationAction
	private lateinit var editFieldAnimation: ReplyMenuAnimationAction
	private lateinit var fastEditReplyView: FastEditReplyView
	private lateinit var smartReplyActionDelegate: SmartReplyActionDelegate<*>
	private lateinit var analytic: FastReplyAnalytic
	private lateinit var marusiaReadMail: MarusiaReadBubbleConfig
	private lateinit var fastReplyConfig: FastReplyConfig
	private lateinit var fastReplyStateListener: FastReplyStateListener
	private var workMode: FastReplyMode = FastReplyMode.BOTH
	private lateinit var factory: ToolbarAnimatorFactory

	/**
	 * Chooses among three outcomes. A deep fast reply for this message is shown directly in the
	 * carousel state. When smart replies are available for a new header, the load starts with the
	 * container dimmed, and the state stays as it was until onSmartReplyLoaded. Otherwise the
	 * carousel or hidden state is picked from the bubble setting and the summarize and note flags.
	 */
	private fun setUpCarouselView(headerInfo: HeaderInfo,
								  threadId: String?,
								  actionDelegate: SmartReplyActionDelegate<*>,
								  isSmartReplyAvailable: Boolean,
								  isSummarizeAvailable: Boolean,
								  isCreateNoteAvailable: Boolean,
								  deepFastReply: DeepFastReply?,
								  messageContent: MailMessageContent?) {
		val context = container.context
		log.d("on set up carousel view with isSmartReplyAvailable = $isSmartReplyAvailable, isSummarizeAvailable = $isSummarizeAvailable, isCreateNoteAvailable = $isCreateNoteAvailable,deepFastReply = $deepFastReply")
		smartReplyActionDelegate = actionDelegate
		carouselView.smartReplyActionDelegate = smartReplyActionDelegate
		carouselView.setSummarizeVisible(summarizeEnabled && isSummarizeAvailable)
		carouselView.setCreateNoteVisible(isCreateNoteAvailable && messageContent != null)
		carouselView.setMarusiaTranslationNeeded(shouldShowTranslation(messageContent))
		carouselView.content = messageContent
		// Replies left from the previous message are cleared before any new ones are shown;
		// notifyRepliesChanged at the end publishes the result.
		carouselView.clearReplies()
		if (deepFastReply != null && headerInfo.mailMessageId == deepFastReply.messageId) {
			val brandName = deepFastReply.reply.brandName
			val message = context.getString(R.string.deep_fast_reply_vk_chat, brandName)
			val fastReply = FastReply(message, deepFastReply)
			state = CarouselState()
			carouselView.showDeepReply(fastReply)
			presenter.refreshSmartReplies()
		} else if (isSmartReplyAvailable) {
			// currentHeader still holds the previously bound header here, because bindHeader
			// assigns it only after this call returns, so rebinding the same message skips the
			// reload.
			if (currentHeader?.mailMessageId != headerInfo.mailMessageId) {
				obtainShadowAnimator()?.start()
				fastEditReplyView.smartReplyActionDelegate = smartReplyActionDelegate
				val replyContainer = ReplyContainer(headerInfo.mailMessageId, headerInfo.to, headerInfo.cc)
				presenter.loadSmartReply(replyContainer, threadId)
				fastEditReplyView.updateReplyHint(headerInfo)
			} else {
				state = CarouselState()
			}
		} else {
			// For example, with the bubble setting NEVER and neither summarize nor note available,
			// nothing can fill the carousel, so the hidden state is used.
			state = if ((marusiaReadMail == MarusiaReadBubbleConfig.ALWAYS) || isSummarizeAvailable || isCreateNoteAvailable) {
				CarouselState()
			} else {
				HiddenState()
			}
			if (!isRestored) {
				hideLoading()
			}
			presenter.refreshSmartReplies()
		}
		carouselView.notifyRepliesChanged()
		// Registers the action of whichever state was chosen; in the loading branch, this is the
		// state left from before.
		state.addToToolbar()
	}

	/**
	 * The carousel slides in while the edit field slides out, and the toolbar's secondary action
	 * is swapped from edit to carousel. state is set right after start, not when the animation
	 * ends.
	 */
	private fun animateToCarousel() {
		val animator = AnimatorSet()
		fastReplyStateListener.onShowCarousel(false)
		carouselView.logReplyShown(currentHeader?.mailMessageId, currentHeader?.folderId)
		animator.playTogether(
				carouselAnimation.createShowAnimator(animationOffset).applyShowEffect(carouselView.carouselView),
				editFieldAnimation.createHideAnimator(animationOffset).applyHideEffect(fastEditReplyView.editView)
		)

		// When toolBarAnimator is null, only the views animate and no toolbar action changes.
		factory.toolBarAnimator?.run {
			removeAction(editFieldAnimation)
			addSecondaryAction(carouselAnimation)
		}

		animator.start()
		state = CarouselState()
	}

	/**
	 * Leaves state unchanged; its callers showLoading and showFastReply assign EditState
	 * afterwards. The keyboard opens only after the edit field has finished appearing.
	 */
	private fun animateToEdit() {
		val animator = AnimatorSet()
		fastReplyStateListener.onShowFastEdit(false)
		val showAnimator = editFieldAnimation.createShowAnimator(animationOffset).applyShowEffect(fastEditReplyView.editView)
				.withEndAction {
					fastEditReplyView.showKeyboard()
				}
		val hideAnimator = carouselAnimation.createHideAnimator(animationOffset).applyHideEffect(carouselView.carouselView)
		carouselView.updateMessageId(currentHeader?.mailMessageId)
		animator.playTogether(showAnimator, hideAnimator)
		factory.toolBarAnimator?.run {
			removeAction(carouselAnimation)
			addSecondaryAction(editFieldAnimation)
		}
		animator.start()
	}

	/**
	 * Only the edit field is animated out and its toolbar action removed; no action is added,
	 * because the hidden state has none.
	 */
	private fun animateToHidden() {
		val animator = AnimatorSet()
		fastReplyStateListener.onShowCarousel(false)
		carouselView.logReplyShown(currentHeader?.mailMessageId, currentHeader?.folderId)
		animator.playTogether(
				editFieldAnimation.createHideAnimator(animationOffset).applyHideEffect(fastEditReplyView.editView)
		)
		factory.toolBarAnimator?.run {
			removeAction(editFieldAnimation)
		}
		animator.start()
		state = HiddenState()
	}

	private fun handleEditRequest() {
		//Move to carousel when both modes are used, or hide the edit field otherwise
		if (workMode == FastReplyMode.BOTH) {
			// The two branches report different analytics events before animating.
			analytic.onDeepReplyClicked()
			animateToCarousel()
		} else {
			analytic.onEditClicked()
			animateToHidden()
		}
	}

	private fun obtainShadowAnimator(): ValueAnimator? {
		if (shadowAnimator == null) {
			shadowAnimator = createTransparencyAnimator(container)
		}
		return shadowAnimator
	}

	/**
	 * Returns NEVER whenever CommonDataManager reports accounts; the configured bubble setting is
	 * used only when it reports none.
	 */
	private fun resolveBubbleConfig(config: Configuration, context: Context): MarusiaReadBubbleConfig {
		val hastAccounts = CommonDataManager.from(context).hasAccounts()
		return if (hastAccounts) {
			MarusiaReadBubbleConfig.NEVER
		} else {
			config.marusiaConfig.bubbleConfig
		}
	}

	/**
	 * Fast replies are turned off in CAROUSEL_ONLY mode. carouselAnimation wraps the view returned
	 * by initCarousel, so it must be created after container is set.
	 */
	private fun createCarouselView(withFab: Boolean) {
		val marusiaReadEnabled = marusiaReadMail != MarusiaReadBubbleConfig.NEVER
		val fastRepliesEnabled = workMode != FastReplyMode.CAROUSEL_ONLY

		carouselView = CarouselView(this, analytic, marusiaReadEnabled, fastRepliesEnabled, withFab, fastReplyConfig)
		val initCarousel = carouselView.initCarousel(container)
		carouselAnimation = ReplyMenuAnimationAction(initCarousel)
	}

	private fun createEditView() {
		// The edit view's action changes state only while editing and outside EDIT_ONLY_CONST, so
		// in that mode the edit field stays put.
		val action = {
			if (state is EditState && workMode != FastReplyMode.EDIT_ONLY_CONST) {
				handleEditRequest()
			}
		}
		fastEditReplyView = FastEditReplyView(this, analytic, fastReplyConfig, action)
		editFieldAnimation = ReplyMenuAnimationAction(fastEditReplyView.createView(container))
	}

	private fun restoreState(initState: Bundle) {
		// The default depends on workMode, so workMode must be set first; an empty bundle yields
		// EditState in EDIT_ONLY_CONST and HiddenState in other modes.
		val defaultType = if (workMode == FastReplyMode.EDIT_ONLY_CONST) "edit" else "hidden"
		// The String written by putString is read back through getSerializable with an as? cast; a
		// missing key gives null and falls to the default, and any unknown name becomes
		// HiddenState.
		val stateType = initState.getSerializable(EXTRA_FAST_REPLY_STATE) as? String
				?: defaultType
		state = when (stateType) {
			"edit" -> EditState()
			"carousel" -> CarouselState()
			else -> HiddenState()
		}
	}

	override fun showMenuItems() {}

	private fun shouldShowTranslation(messageContent: MailMessageContent?): Boolean {
		return emailTranslationEnabled
				&& messageContent != null
				&& messageContent.isEnglish
	}

	override fun attachSubscribedView(view: View) {}

	/**
	 * Only the state name and the restored flag survive; the header and loaded replies are rebuilt
	 * on the next bindHeader.
	 */
	fun saveState(bundle: Bundle) {
		bundle.putString(EXTRA_FAST_REPLY_STATE, state.stateName)
		bundle.putBoolean(EXTRA_IS_RESTORED, true)
	}

	override fun hideActionItems() {
		state.addToToolbar()
	}

	fun bindHeader(headerInfo: HeaderInfo,
				   threadId: String?,
				   delegate: SmartReplyActionDelegate<*>,
				   isSmartReplyAvailable: Boolean,
				   isSummarizeAvailable: Boolean,
				   isCreateNoteAvailable: Boolean,
				   deepFastReply: DeepFastReply?,
				   mailMessageContent: MailMessageContent?) {
		setUpCarouselView(headerInfo, threadId, delegate, isSmartReplyAvailable, isSummarizeAvailable, isCreateNoteAvailable, deepFastReply, mailMessageContent)
		currentHeader = headerInfo
	}

	override fun setForwardReplyEnabled(forwardEnable: Boolean, replyEnable: Boolean) {}

	/**
	 * Results for any message other than the current header are dropped, for example a response
	 * that arrives after another message was bound.
	 */
	override fun onSmartReplyLoaded(msgId: String, smartReplyInfo: SmartReplyInfo, sender: String) {
		if (currentHeader?.mailMessageId != msgId) return
		val smartReplyLoadedOnMessageWithoutAttachments = !isRestored
		if (smartReplyLoadedOnMessageWithoutAttachments) {
			hideLoading()
		}
		// From hidden, a ready reply brings in the carousel only in BOTH or CAROUSEL_ONLY. From
		// edit, outside EDIT_ONLY_CONST and when not restored, handleEditRequest moves to the
		// carousel in BOTH and hides elsewhere.
		if (state is HiddenState) {
			//Start animation to carousel indicating that reply is ready
			if (workMode == FastReplyMode.BOTH || workMode == FastReplyMode.CAROUSEL_ONLY) {
				animateToCarousel()
			}
		} else if (state is EditState && workMode != FastReplyMode.EDIT_ONLY_CONST && smartReplyLoadedOnMessageWithoutAttachments) {
			handleEditRequest()
		} else {
			if (state is CarouselState && (workMode == FastReplyMode.BOTH || workMode == FastReplyMode.CAROUSEL_ONLY)) {
				state.addToToolbar()
			}
		}
		// Cleared after the first delivered result, so later loads take the non-restored path.
		isRestored = false
		// Undoes the dimming started when the load began in setUpCarouselView.
		obtainShadowAnimator()?.reverse()
		smartReplyActionDelegate.updateSmartReplyParams(smartReplyInfo.isStage, smartReplyInfo.isDefault)
		analytic.onConfigApplied(smartReplyInfo.isStage, smartReplyInfo.isDefault)
		smartReplyActionDelegate.setProfile(sender)
		carouselView.showSmartReplies(smartReplyInfo)
		invalidateMenu()
	}

	override fun showLoading() {
		// state is switched to EditState only after the animation has been started by
		// animateToEdit.
		analytic.onFastReplyHidden()
		animateToEdit()
		state = EditState()
	}

	override fun hideLoading() {
		fastEditReplyView.clearInput()
	}

	override fun setMailViewMode(show: Boolean) {
		invalidateMenu()
	}

	override fun showError() {
		factory.toolBarAnimator?.removeAction(editFieldAnimation)
	}

	override fun isMenuOpen(): Boolean = menuOpen

	override fun showEmpty() {
		factory.toolBarAnimator?.addSecondaryAction(editFieldAnimation)
	}

	/**
	 * Conditions are checked in order. For example, with menuOpen true, bubble setting NEVER,
	 * summarize off, no replies and mode BOTH, the result is invisible; in EDIT_ONLY_CONST it is
	 * visible.
	 */
	override fun invalidateMenu() {
		if (!initialized) return
		val menuVisible = when {
			!menuOpen -> false
			marusiaReadMail == MarusiaReadBubbleConfig.ALWAYS -> true
			marusiaReadMail == MarusiaReadBubbleConfig.WITH_REPLIES || summarizeEnabled -> true
			else -> carouselView.hasReplies() || workMode == FastReplyMode.EDIT_ONLY_CONST
		}
		setMenuVisibility(menuVisible)
	}

	override fun showReply(reply: String) {
		fastEditReplyView.appendReply(reply)
	}

	fun initView(initStateBundle: Bundle,
				 container: ViewGroup,
				 context: Context,
				 factory: ToolbarAnimatorFactory,
				 fastReplyStateListener: FastReplyStateListener,
				 workMode: FastReplyMode,
				 withFab: Boolean,
				 inReadMail: Boolean,
				 presenterFactory: PresenterFactory) {
		// Assignment order matters: workMode precedes restoreState, which reads it, and the
		// config, analytic and container fields precede createCarouselView and createEditView,
		// which read them.
		this.workMode = workMode
		this.container = container
		container.setFitsSystemWindows(false)
		restoreState(initStateBundle)
		// Missing in a fresh bundle, so it defaults to false.
		isRestored = initStateBundle.getBoolean(EXTRA_IS_RESTORED, false)
		val configuration = Locator.from(context).locate(ConfigurationRepository::class.java).configuration
		fastReplyConfig = configuration.fastReplyConfig
		marusiaReadMail = resolveBubbleConfig(configuration, context)
		emailTranslationEnabled = configuration.marusiaConfig.isEmailTranslationEnabled
		summarizeEnabled = configuration.summarize.enabled
		this.factory = factory
		this.fastReplyStateListener = fastReplyStateListener
		animationOffset = BaseSettingsActivity.getToolbarHeight(context)
		analytic = FastReplyAnalyticImpl(context, false, false, inReadMail)
		createCarouselView(withFab)
		createEditView()
		presenter = presenterFactory.createFastReplyPresenter(this)
		// Set last, so invalidateMenu stays inert if any earlier step throws.
		initialized = true
	}

	override fun setEnabled(enable: Boolean) {
		menuOpen = enable
	}

	override fun setMenuVisibility(visible: Boolean) {
		// activate sets stacking and notifies the listener before visibility is applied; for
		// HiddenState, applyVisibility does nothing.
		state.activate()
		state.applyVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
	}

	override fun closeMenu() {}

	fun isEditing(): Boolean {
		return state is EditState
	}

	fun isInitialized(): Boolean = initialized

	/**
	 * Opens the edit field, as an edit request from the carousel does.
	 */
	fun showFastReply() {
		animateToEdit()
		state = EditState()
	}

	fun releaseToolbarState() {
		// Removes only the current state's action; the other action keeps whatever registration it
		// had.
		state.removeFromToolbar()
	}

	override fun setShadowVisible(visible: Boolean) {
		carouselView.setDividerVisible(visible)
	}

	/**
	 * Each subclass is bound to at most one of the two animation actions, and stateName is the
	 * value saveState persists.
	 */
	abstract class State(val stateName: String) {

		abstract fun removeFromToolbar()

		abstract fun applyVisibility(visibility: Int)

		abstract fun addToToolbar()

		abstract fun activate()
	}

	/**
	 * Has no toolbar action; activating it pushes both views to the bottom.
	 */
	inner class HiddenState : State("hidden") {
		override fun removeFromToolbar() {}

		override fun applyVisibility(visibility: Int) {
		}

		override fun addToToolbar() {}

		override fun activate() {
			carouselView.updateMessageId(currentHeader?.mailMessageId)
			carouselAnimation.moveToBottom()
			editFieldAnimation.moveToBottom()
		}
	}

	/**
	 * Owns carouselAnimation in the toolbar; activating it lifts the carousel above the edit
	 * field.
	 */
	inner class CarouselState : State("carousel") {
		override fun removeFromToolbar() {
			factory.toolBarAnimator?.removeAction(carouselAnimation)
		}

		override fun applyVisibility(visibility: Int) {
			carouselView.carouselView.visibility = visibility
		}

		override fun addToToolbar() {
			factory.toolBarAnimator?.addSecondaryAction(carouselAnimation)
		}

		override fun activate() {
			fastReplyStateListener.onShowCarousel(true)
			carouselView.logReplyShown(currentHeader?.mailMessageId, currentHeader?.folderId)
			carouselAnimation.moveToTop()
			editFieldAnimation.moveToBottom()
		}
	}

	/**
	 * Owns editFieldAnimation in the toolbar; activating it lifts the edit field above the
	 * carousel.
	 */
	inner class EditState : State("edit") {
		override fun removeFromToolbar() {
			factory.toolBarAnimator?.removeAction(editFieldAnimation)
		}

		override fun applyVisibility(visibility: Int) {
			fastEditReplyView.editView.visibility = visibility
		}

		override fun addToToolbar() {
			factory.toolBarAnimator?.addSecondaryAction(editFieldAnimation)
		}

		override fun activate() {
			fastReplyStateListener.onShowFastEdit(true)
			editFieldAnimation.moveToTop()
			carouselAnimation.moveToBottom()
		}
	}

	/**
	 * Receives true from State.activate and false from the animated transitions.
	 */
	interface FastReplyStateListener {

		fun onShowCarousel(immediately: Boolean)

		fun onShowFastEdit(immediately: Boolean)
	}

}
