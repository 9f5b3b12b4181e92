package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics

/**
 * Implements several feature analytics interfaces on top of its own events, and every event ends
 * up in the single injected analyticTracker.
 */
class MailAnalyticsKt(
	private val analyticTracker: AnalyticTracker
) : StoriesAnalytics,
		GamificationAnalytics,
		AdAnalytics,
		GoogleNativeAnalyticEvents,
		SwipeSortAnalytics {

	companion object {

		private const val PIN_ENTERED_IN_ANOTHER_TASK = "Pin_Entered_In_Another_Task"
		private const val PINNED_FOLDER_CLICKED = "PinnedFolderClicked"

		/**
		 * The value "appId" is also used by PARAM_APP_ID_SHORTCUT. The two are separate constants,
		 * so changing one leaves the other event's key unchanged.
		 */
		private const val PORTAL_APP_ID = "appId"
		private const val HOST = "host"
		private const val PATH = "path"
		private const val REQUEST_CONTENT_TYPE = "requestContentType"
		private const val RESPONSE_CONTENT_TYPE = "responseContentType"
		private const val EVALUATION_TIME_IN_MILLIS = "evaluationTimeInMillis"
		private const val EVALUATION_TIME_BUCKET = "evaluationTimeBucket"
		private const val REQUEST_SIZE_BUCKET = "requestSizeBucket"
		private const val RESPONSE_SIZE_BUCKET = "responseSizeBucket"
		private const val HTTP_STATUS_CODE = "httpStatusCode"

		private const val PORTAL_NETWORK_REQUEST = "PortalNetworkRequest"

		//region Intersticial ADs
		private const val AD_RareUser = "Ad_RareUser"
		/**
		 * The value sent with ACT_AD_DISABLED_PARAM when all rare-user ads are disabled.
		 */
		const val ACT_AD_DISABLED_Value_all = "all"

		/**
		 * This public alias resolves to the private AD_RareUser name. Code outside the class can
		 * read the event name without AD_RareUser being exposed.
		 */
		const val ACT_AD_DISABLED_ALL = AD_RareUser
		const val ACT_AD_DISABLED_PARAM = "disabled"
		/**
		 * Aliases the "all" value, so rareUserAdDisable always sends disabled="all".
		 */
		const val ACT_AD_DISABLED_Value = ACT_AD_DISABLED_Value_all
		//endregion

		private const val ACTION_SAMPLE = "MobilesPaymentView_expanded"

		//region save state to file
		const val ACT_SAVE_STATE_TO_FILE_FEATURE_ID = "SaveStateToFile"
		/**
		 * "type" is also the key used by PARAM_TYPE_SHORTCUT, but the two constants are
		 * independent.
		 */
		private const val SAVE_STATE_TYPE_KEY = "type"
		private const val SAVE_STATE_SIZE_KEY = "size"
		//endregion

		private const val ACTION_ADD_ACCOUNT_IN_ACCOUNT_MANAGER_FAIL = "AddAccountInAccountManager"
		private const val PARAM_FROM = "from"
		private const val PARAM_INSTALLATION_SOURCE = "installationSource"
		private const val PARAM_MANUFACTURER = "manufacturer"
		private const val PARAM_PROCESS_COUNT = "processCount"

		private const val EVENT_FAILED_REDIRECT_WEBAUTHN_AUTHORIZATION = "WebauthnAuthorizationPasswordRedirect"
		private const val PARAM_FAILED_REDIRECT_WEBAUTHN_AUTHORIZATION_ERROR = "reason"

		private const val ACTION_SHRINK_RESCHEDULED = "ShrinkRescheduled"

		private const val MIGRATED_FROM_MPOP_DEBUG_ANALYTIC = "DebugMigrateFromMpop"

		//region AppShortcutAnalytic
		private const val ACT_CLICK_SHORTCUT = "Click_Shortcut"
		/**
		 * Same string as PORTAL_APP_ID but declared separately for the shortcut event.
		 */
		private const val PARAM_APP_ID_SHORTCUT = "appId"
		private const val PARAM_TYPE_SHORTCUT = "type"
		//endregion

		//region Omicron promo plates
		// region OmicronPromoPlateShowedError
		private const val INVALID_JSON_OMICRON_PROMO_PLATE = "InvalidJsonOmicronPromoPlate"
		private const val PARAM_OMICRON_PROMO_NAME = "promoName"
		private const val PARAM_OMICRON_PROMO_TYPE = "promoType"
		private const val PARAM_EXCEPTION = "exception"
		//endregion

		//region OmicronPromoInvalidUrlEvent
		private const val INVALID_URL_OMICRON_PROMO = "InvalidUrlOmicronPromo"
		//endregion

		//region OmicronPromoCloseDialog
		private const val CLOSE_OMICRON_PROMO_DIALOG = "CloseOmicronPromoDialog"
		/**
		 * The key actually sent is "fromBtn", matching the parameter name of
		 * sendCloseOmicronPromoDialog.
		 */
		private const val PARAM_CLOSE_METHOD = "fromBtn"
		private const val PARAM_ADDITIONAL_PARAMS = "additionalParams"
		//endregion

		//region OmicronPromoDialogButtonClick
		private const val OMICRON_PROMO_DIALOG_BUTTON_CLICK = "OmicronPromoDialogButtonClick"
		private const val PARAM_OMICRON_PROMO_BUTTON_TYPE = "buttonType"
		//endregion

		//region TotalAuth
		private const val ACT_TOTAL_AUTHORIZATION = "Total_Auth_Done"

		/**
		 * These keys are sent exactly as written, including their mixed casing and underscores.
		 */
		private const val PRAM_DOMAIN = "Domain"

		private const val PRAM_Source = "Source"

		private const val PRAM_AccountExists = "Account_Exists"

		private const val PRAM_AccountNumber = "Account_Number"

		private const val PRAM_AccountType = "Account_Type"

		private const val PRAM_BindType = "BindType"

		private const val PRAM_AuthEmail = "auth_email"

		private const val PRAM_MigrationFrom = "migration_from"
		//endregion

		//region send click mail translate button
		private const val ACTION_CLICK_ON_MAIL_TRANSLATED_BUTTON = "Click_translator_original"
		private const val ACTION_CLICK_ON_MAIL_TRANSLATED_BUTTON_ALERT = "TranslationAlert_ClickedTranslate"
		private const val PARAM_LETTER_ID = "letter_id"

		//endregion

		//region send mail translate section status
		private const val TRANSLATE_MAIL = "TranslateMail"
		private const val TRANSLATE_MAIL_STATUS = "status"
		//endregion

		private const val MESSAGE_SPECIAL = "Message_Sent"

		private const val MESSAGE_SEND_DRAFT_SAVED = "MessageSend_DraftSaved"

		/**
		 * Keys for the BindAnotherAdult event. They carry the first-open flag, the parent email
		 * and the number of connected accounts.
		 */
		private const val BIND_ANOTHER_ADULT_FIRST = "FirstOpen"
		private const val BIND_ANOTHER_ADULT_PARENT = "ParentEmail"
		private const val BIND_ANOTHER_MAILBOXES_CONNECTED = "Mailboxes_connected"
	}

	/**
	 * All quickAction methods send "MessageList_Quick" with the same parameter set and differ only
	 * in the "Action" value. MoveToBin also adds TrashType, and MarkThread takes its action from
	 * the caller.
	 */
	fun quickActionArchive(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "Archive")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	fun quickActionDeleteThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "Delete")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	fun quickActionMarkNoSpamThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "MarkNoSpam")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	fun quickActionMarkSpamThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "MarkSpam")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	fun quickActionMarkThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		action: String?,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		// A null action becomes an empty string. The event is still tracked, with "Action" set to
		// "".
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", action ?: "")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	fun quickActionMoveThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "Move")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	/**
	 * The only quick action that also reports TrashType.
	 */
	fun quickActionMoveToBinThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		trashType: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "MoveToBin")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("TrashType", trashType)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	/**
	 * accountsCount goes out under the "Mailboxes_connected" key.
	 */
	fun sendChooseParentEmail(firstOpen: Boolean, parentEmail: String, accountsCount: Int) {
		track(
			Event("BindAnotherAdult", Analytics.Type.EVENT)
				.param(BIND_ANOTHER_ADULT_FIRST, firstOpen)
				.param(BIND_ANOTHER_ADULT_PARENT, parentEmail)
				.param(BIND_ANOTHER_MAILBOXES_CONNECTED, accountsCount)
		)
	}

	fun sendChildNoParentStateShow() {
		track(
			Event("ChildNoParentStateShow", Analytics.Type.VIEW)
		)
	}

	fun sendCantShowCreateChildMail() {
		track(
			Event("CantCreateChildMail", Analytics.Type.ACTION)
		)
	}

	fun sendClickChildTooltipCreate() {
		track(
			Event("CreateChildMailTooltip", Analytics.Type.ACTION)
		)
	}

	fun sendClickLoginChildTab() {
		track(
			Event("AdultLogin", Analytics.Type.ACTION)
		)
	}

	fun sendClickBindAnotherChildTab() {
		track(
			Event("ChooseAnotherAdultClick", Analytics.Type.ACTION)
		)
	}

	fun sendClickAboutChildReg() {
		track(
			Event("KidsInfoClick", Analytics.Type.ACTION)
		)
	}

	fun sendChildRegStateShow(isFirstShown: Boolean) {
		track(
			Event("ChildRegStateShow", Analytics.Type.VIEW)
				.param("FirstShow", isFirstShown)
		)
	}

	fun sendClickParentChoiceBind() {
		track(
			Event("ParentChoiceBoundClick", Analytics.Type.ACTION)
		)
	}

	fun sendClickParentChoiceBindAnother() {
		track(
			Event("ParentChoiceBoundAnotherClick", Analytics.Type.ACTION)
		)
	}

	/**
	 * No type argument is given, so the Event constructor's default type applies.
	 */
	fun sendClickShortcut(appUniqueId: String, shortcutAnalyticType: String) {
		track(
			Event(ACT_CLICK_SHORTCUT)
				.param(PARAM_APP_ID_SHORTCUT, appUniqueId)
				.param(PARAM_TYPE_SHORTCUT, shortcutAnalyticType)
		)
	}

	fun sendClickGoToSpamDialog() {
		track(
			Event("SpamWarningAlertTappedGoToSpam", Analytics.Type.ACTION)
		)
	}

	fun sendCancelGoToSpamDialog() {
		track(
			Event("SpamWarningAlertTappedCancel", Analytics.Type.ACTION)
		)
	}

	fun sendClearSpamPlateClick() {
		track(Event("ClearSpamAlertButtonTapped", Analytics.Type.ACTION))
	}

	/**
	 * The caller's map is attached as-is, so the parameter keys and values come entirely from the
	 * caller.
	 */
	fun sendDebugAnalyticsMigrateFromMpop(
		params: Map<String, String>
	) {
		track(
			Event(
				name = MIGRATED_FROM_MPOP_DEBUG_ANALYTIC,
				type = Analytics.Type.STATE
			).param(params)
		)
	}

	fun sendInvalidJsonOmicronPromoPlate(
		promoName: String,
		promoType: String,
		exception: String
	) {
		track(
			Event(
				name = INVALID_JSON_OMICRON_PROMO_PLATE,
				type = Analytics.Type.EVENT
			)
				.param(PARAM_OMICRON_PROMO_NAME, promoName)
				.param(PARAM_OMICRON_PROMO_TYPE, promoType)
				.param(PARAM_EXCEPTION, exception)
		)
	}

	fun sendInvalidUrlOmicronPromo(
		promoName: String,
		promoType: String
	) {
		track(
			Event(
				name = INVALID_URL_OMICRON_PROMO,
				type = Analytics.Type.EVENT
			)
				.param(PARAM_OMICRON_PROMO_NAME, promoName)
				.param(PARAM_OMICRON_PROMO_TYPE, promoType)
		)
	}

	fun sendCloseOmicronPromoDialog(
		fromBtn: String,
		promoName: String,
		promoType: String,
		additionalParams: String
	) {
		// The additionalParams string is passed through unchanged. This event and the button-click
		// event share the same promo name and type keys.
		track(
			Event(
				name = CLOSE_OMICRON_PROMO_DIALOG,
				type = Analytics.Type.ACTION
			)
				.param(PARAM_CLOSE_METHOD, fromBtn)
				.param(PARAM_ADDITIONAL_PARAMS, additionalParams)
				.param(PARAM_OMICRON_PROMO_NAME, promoName)
				.param(PARAM_OMICRON_PROMO_TYPE, promoType)
		)
	}

	fun sendOmicronPromoDialogButtonClick(
		promoName: String,
		promoType: String,
		buttonType: String,
		additionalParams: String
	) {
		track(
			Event(
				name = OMICRON_PROMO_DIALOG_BUTTON_CLICK,
				type = Analytics.Type.ACTION
			)
				.param(PARAM_OMICRON_PROMO_NAME, promoName)
				.param(PARAM_OMICRON_PROMO_TYPE, promoType)
				.param(PARAM_OMICRON_PROMO_BUTTON_TYPE, buttonType)
				.param(PARAM_ADDITIONAL_PARAMS, additionalParams)
		)
	}

	/**
	 * Uses the same "Ad_RareUser" event and "disabled" key as rareUserAdDisable, but writes them
	 * as literals and sends the value "special" instead of "all". Renaming the constants will not
	 * change this event.
	 */
	override fun rareUserSpecialAdDisable() {
		track(
			Event("Ad_RareUser", Analytics.Type.EVENT)
				.param("disabled", "special")
		)
	}

	/**
	 * Sends "Ad_RareUser" with disabled="all", using the public constants declared above.
	 */
	override fun rareUserAdDisable() {
		track(
			Event(ACT_AD_DISABLED_ALL, Analytics.Type.EVENT)
				.param(
					ACT_AD_DISABLED_PARAM,
					ACT_AD_DISABLED_Value
				)
		)
	}

	fun sendFailedRedirectWebAuthNAuthorization(error: String) {
		track(
			Event(
				name = EVENT_FAILED_REDIRECT_WEBAUTHN_AUTHORIZATION,
				type = Analytics.Type.EVENT
			).param(
				PARAM_FAILED_REDIRECT_WEBAUTHN_AUTHORIZATION_ERROR,
				error
			)
		)
	}

	fun sendAddAccountFail(from: String, installationSource: String, manufacturer: String, processCount: Int) {

		// Buckets the raw count so the event carries a small fixed set of values. 0, 1 and 2 map
		// to their own names, 3..10 to "threeAndMore", and both 11 or more and negative counts to
		// "unknown". So 5 gives "threeAndMore", 12 gives "unknown" and -1 gives "unknown".
		val processCountBucket = when {
			processCount == 0 -> "zero"
			processCount == 1 -> "one"
			processCount == 2 -> "two"
			processCount in 3..10 -> "threeAndMore"
			processCount >= 11 -> "unknown"
			else -> "unknown"
		}

		track(
			Event(
				name = ACTION_ADD_ACCOUNT_IN_ACCOUNT_MANAGER_FAIL,
				type = Analytics.Type.ERROR
			)
				.param(PARAM_FROM, from)
				.param(PARAM_INSTALLATION_SOURCE, installationSource)
				.param(PARAM_MANUFACTURER, manufacturer)
				.param(PARAM_PROCESS_COUNT, processCountBucket)
		)
	}

	/**
	 * The shown event puts the message id under "letterId", while the click event below uses
	 * "message_id". Both call analyticTracker directly, which is the same path the private track
	 * takes.
	 */
	fun sendGoToActionButtonInMailsListShown(messageId: String) {
		analyticTracker.track(
			Event(
				name = "show_go_to_action_on_route",
				type = Analytics.Type.VIEW,
			).param("letterId", messageId)
		)
	}

	/**
	 * The key here is "message_id", not "letterId" as in the shown event.
	 */
	fun sendGoToActionButtonInMailsListClicked(messageId: String) {
		analyticTracker.track(
			Event(
				name = "click_go_to_action_on_route",
				type = Analytics.Type.ACTION,
			).param("message_id", messageId)
		)
	}

	fun sendMessageDraftSaved() {
		track(
			Event(
				name = MESSAGE_SEND_DRAFT_SAVED,
				type = Analytics.Type.EVENT,
			)
		)
	}

	/**
	 * The error details come entirely from the caller's map. The event name is "Message_Sent" with
	 * type ERROR.
	 */
	fun sendMessageErrorAnalytics(params: Map<String, String>) {
		track(
			Event(
				name = MESSAGE_SPECIAL,
				type = Analytics.Type.ERROR,
			).param(params)
		)
	}

	fun sendMailboxSearchResultAnalytics(
			result: Boolean,
			tab: String,
			unread: Boolean,
			attach: Boolean,
			date: String,
			folder: Boolean,
			folderId: String?,
			category: String,
	) {
		// A null folderId is sent as the literal string "null", not dropped. A null id therefore
		// still produces a folder_id value.
		track(
			Event(
				name = "Search",
				type = Analytics.Type.RESULT,
			)
				.param("result", result)
				.param("tab", tab)
				.param("unread", unread)
				.param("attach", attach)
				.param("date", date)
				.param("folder", folder)
				.param("folder_id", folderId ?: "null")
				.param("category", category)
		)
	}

	fun sendAuthDoneAnalytics(
			domain: String,
			source: String,
			isExists: Boolean,
			total: Int,
			accountType: String,
			bindType: String,
			authEmail: String,
			migrationFrom: String,
	) {
		// The auth email is the only value here passed through sensitiveParam. Every other field
		// goes through plain param, so keep the email on sensitiveParam if fields are reordered or
		// added.
		track(
			Event(
				name = ACT_TOTAL_AUTHORIZATION,
				type = Analytics.Type.ACTION,
			)
				.param(PRAM_DOMAIN, domain)
				.param(PRAM_Source, source)
				.param(PRAM_AccountExists, isExists)
				.param(PRAM_AccountNumber, total)
				.param(PRAM_AccountType, accountType)
				.param(PRAM_BindType, bindType)
				.param(PRAM_MigrationFrom, migrationFrom)
				.sensitiveParam(PRAM_AuthEmail, authEmail)
		)
	}

	fun sendBirthdaysCountCalendarWidget(
		type: String,
		count: Int
	) {
		// No type argument is given, so the Event constructor's default type applies.
		track(
			Event(
				name = "CalendarWidget_Count_Birthday"
			)
				.param("type", type)
				.param("count", count)
		)
	}

	fun sendMailTranslateTranslationError(code: String) {
		track(
			Event(
				name = "Mail_Translate_Translation_Failed",
				type = Analytics.Type.ERROR
			).param("code", code)
		)
	}

	fun sendMailTranslateMenuOptionClicked() {
		track(
			Event(
				name = "Mail_Translate_Menu_Option_Clicked",
				type = Analytics.Type.ACTION
			)
		)
	}

	fun sendMailTranslateSectionStatus(
		status: String,
		letterId: String,
		account: String
	) {
		// The letter id is attached twice, as a regular param and as a dynamicParam under the same
		// "letter_id" key. The account is attached only as a dynamicParam.
		track(
			Event(
				name = TRANSLATE_MAIL,
				type = Analytics.Type.VIEW
			)
				.includeRadar()
				.param(PARAM_LETTER_ID, letterId)
				.param(TRANSLATE_MAIL_STATUS, status)
				.dynamicParam(PARAM_LETTER_ID, letterId)
				.dynamicParam("account", account)
		)
	}

	fun sendMailTranslateButtonClicked(
		letterId: String,
		account: String,
		isOriginal: Boolean
	) {
		// isOriginal selects the event name. True sends "Click_translator_original" and false
		// sends "TranslationAlert_ClickedTranslate". The parameters are the same in both cases.
		track(
			Event(
				name = if (isOriginal) ACTION_CLICK_ON_MAIL_TRANSLATED_BUTTON else ACTION_CLICK_ON_MAIL_TRANSLATED_BUTTON_ALERT,
				type = Analytics.Type.ACTION
			)
				.includeRadar()
				.param(PARAM_LETTER_ID, letterId)
				.dynamicParam(PARAM_LETTER_ID, letterId)
				.dynamicParam("account", account)
		)
	}

	fun sendMailTranslateSuccess(
		fromLang: String,
		toLang: String
	) {
		// Translation success is reported as a generic "Message" event distinguished by
		// Action="Translate".
		track(
			Event(
				name = "Message",
				type = Analytics.Type.ACTION
			)
				.param("Action", "Translate")
				.param("fromLanguage", fromLang)
				.param("toLanguage", toLang)
		)
	}

	/**
	 * messageId and account are attached only as dynamic params alongside includeRadar, while
	 * place is a regular param.
	 */
	fun sampleAnalytic(messageId: String, acc: String, place: String) {
		track(
			Event(ACTION_SAMPLE, Analytics.Type.ACTION)
				.includeRadar()
				.dynamicParam("messageId", messageId)
				.dynamicParam("account", acc)
				.param("place", place)
		)
	}

	fun saveStateToFile(type: String, size: String) {
		analyticTracker.track(
			Event(
				name = ACT_SAVE_STATE_TO_FILE_FEATURE_ID,
				type = Analytics.Type.EVENT,
			)
				.param(SAVE_STATE_TYPE_KEY, type)
				.param(SAVE_STATE_SIZE_KEY, size)
		)
	}

	fun reportShrinkRescheduled() {
		track(Event(ACTION_SHRINK_RESCHEDULED, Analytics.Type.EVENT))
	}

	fun pinnedFolderClicked() {
		track(Event(PINNED_FOLDER_CLICKED, Analytics.Type.ACTION))
	}

	fun pinFinishedSinceAlreadyEntered() {
		analyticTracker.track(
			Event(
				name = PIN_ENTERED_IN_ANOTHER_TASK,
				type = Analytics.Type.EVENT
			)
		)
	}

	/**
	 * Both the raw evaluation time and a bucket are sent. The buckets arrive already computed, and
	 * this method does not check them against the raw values.
	 */
	fun portalRequestAnalytic(
		portalAppId: String,
		host: String,
		path: String,
		requestContentType: String,
		responseContentType: String,
		evaluationTimeInMillis: Int,
		evaluationTimeBucket: String,
		requestSizeBucket: String,
		responseSizeBucket: String,
		httpStatusCode: Int,
	) {
		track(
			Event(
				name = PORTAL_NETWORK_REQUEST,
				type = Analytics.Type.EVENT,
			)
				.param(PORTAL_APP_ID, portalAppId)
				.param(HOST, host)
				.param(PATH, path)
				.param(REQUEST_CONTENT_TYPE, requestContentType)
				.param(RESPONSE_CONTENT_TYPE, responseContentType)
				.param(EVALUATION_TIME_IN_MILLIS, evaluationTimeInMillis)
				.param(EVALUATION_TIME_BUCKET, evaluationTimeBucket)
				.param(REQUEST_SIZE_BUCKET, requestSizeBucket)
				.param(RESPONSE_SIZE_BUCKET, responseSizeBucket)
				.param(HTTP_STATUS_CODE, httpStatusCode)
		)
	}

	/**
	 * Shares the "RegForm" key with registrationResultError, so the two results are told apart
	 * only by event name.
	 */
	fun registrationResultSuccess(regForm: String) {
		track(
			Event("RegistrationSuccess", Analytics.Type.RESULT)
				.param("RegForm", regForm)
		)
	}

	fun registrationResultError(regForm: String) {
		track(
			Event("RegistrationError", Analytics.Type.RESULT)
				.param("RegForm", regForm)
		)
	}

	/**
	 * The single funnel to analyticTracker. Some methods call analyticTracker.track directly,
	 * which has the same effect.
	 */
	private fun track(event: Event) {
		analyticTracker.track(event)
	}
}
