/*
 * Auth flow message, tagged with an Id and optionally carrying a Bundle and an arbitrary payload.
 * Receivers implement Visitor and call accept, which maps the message's Id to the one Visitor
 * method for it. That lets a handler react per message kind without casting or checking the Id
 * itself. The Ids fall into groups: result notifications (ON_*), requests to start a step (START_*
 * and AUTHENTICATE*), token exchanger UI commands, and EXTERNAL_AUTH_PROHIBIT.
 */
package ru.pelraro.auth;

import android.os.Bundle;

public class Message
{
	/**
	 * Each constant here has exactly one case in accept. A new constant needs a new Visitor method
	 * and a case, because the switch has no default and would otherwise do nothing.
	 */
	public enum Id
	{
		ON_AUTH_SUCCEEDED,
		ON_AUTH_STARTED,
		ON_AUTH_CANCELLED,
		ON_AUTH_ERROR,
		ON_AUTH_FAILED,
		ON_REGISTRATION_STARTED,
		ON_NEED_SEND_SERVER_SETTINGS,
		ON_NEED_SWITCH_TO_PASSWORD,
		ON_SEND_SERVER_SETTINGS_STARTED,
		ON_SEND_SERVER_SETTINGS_SUCCESS,
		ON_SEND_SERVER_SETTINGS_FAIL,
		ON_SMS_CODE_SEND_SUCCESS,
		ON_SMS_CODE_SEND_FAIL,

		START_SEND_SERVER_SETTINGS,
		START_SECOND_STEP,
		START_SECOND_STEP_NEW,
		START_RESTORE_PASSWORD,
		START_PICK_ACCOUNT,
		START_DOREGISTRATION,
		START_GOOGLE_AUTH,
		START_YAHOO_AUTH,
		START_YANDEX_AUTH,
		START_OUTLOOK_AUTH,
		START_LOGIN_SCREEN,
		START_LOGIN_SCREEN_FOR_BIND,
		START_CODE_AUTH,
		START_VK_CONNECT_AUTH,
		AUTHENTICATE,
		AUTHENTICATE_OAUTH,

		TOKEN_EXCHANGER_OPEN_FRAGMENT,
		TOKEN_EXCHANGER_OPEN_FRAGMENT_SINGLE_TOP,
		TOKEN_EXCHANGER_OPEN_DIALOG,
		TOKEN_EXCHANGER_POP_BACK_STACK_IF_ALLOWED,
		TOKEN_EXCHANGER_LOGIN_RESULT,
		TOKEN_EXCHANGER_GO_TO_LOGIN,
		TOKEN_EXCHANGER_GO_TO_SIGNUP,
		TOKEN_EXCHANGER_START_LOADING,
		TOKEN_EXCHANGER_STOP_LOADING,

		EXTERNAL_AUTH_PROHIBIT
	}

	/**
	 * One callback per Id constant. Each receives the message itself so it can read the bundle or
	 * payload. Implementers must supply all of these, even ones they ignore.
	 */
	public interface Visitor
	{
		void onAuthSucceeded2(Message message);
		void onAuthStarted3(Message message);
		void onAuthCancelled3(Message message);
		void onAuthError3(Message message);
		void onAuthFailed3(Message message);
		void onRegistrationStarted(Message message);
		void onNeedSendServerSettings(Message message);
		void onNeedSwitchToPassword(Message message);
		void onSendServerSettingsStarted(Message message);
		void onSendServerSettingsSuccess(Message message);
		void onSendServerSettingsFail(Message message);
		void onSmsCodeSendSuccess(Message message);
		void onSmsCodeSendFail(Message message);

		void onStartSendServerSettings(Message message);
		void onStartSecondStep(Message message);
		void onStartSecondStepNew(Message message);
		void onStartRestorePassword(Message message);
		void onStartPickAccount(Message message);
		void onStartDoRegistration(Message message);
		void onStartGoogleAuth(Message message);
		void onStartYahooAuth(Message message);
		void onStartYandexAuth(Message message);
		void onStartOutlookAuth(Message message);
		void onStartLoginScreen(Message message);
		void onStartLoginScreenForBind(Message message);
		void onStartCodeAuth(Message message);
		void onStartVkConnectAuth(Message message);
		void authenticate(Message message);
		void authenticateOauth(Message message);

		void onTokenExchangerOpenFragment(Message message);
		void onTokenExchangerOpenFragmentSingleTop(Message message);

		void onTokenExchangerOpenDialog(Message message);

		void onTokenExchangerPopBackStackIfAllowed(Message message);
		void onTokenExchangerLoginResult(Message message);
		void onTokenExchangerGoToLogin(Message message);
		void onTokenExchangerGoToSignup(Message message);
		void onTokenExchangerStartLoading(Message message);
		void onTokenExchangerStopLoading(Message message);

		void onExternalAuthProhibit(Message message);
	}

	/**
	 * Set only by the constructors and never changed afterwards; bundle and payload stay null
	 * unless a longer constructor is used.
	 */
	private Id messageId;
	private Object payload;
	private Bundle bundle;

	/**
	 * The id is not checked. A null id makes the switch in accept throw NullPointerException.
	 */
	public Message(Id id)
	{
		messageId = id;
	}

	/**
	 * Pure dispatch with exactly one visitor call per message. The order of the cases differs from
	 * the enum order, which does not matter for a switch.
	 */
	public void accept(Visitor visitor)
	{
		switch(messageId)
		{
			case ON_AUTH_SUCCEEDED:
				visitor.onAuthSucceeded2(this);
				break;
			case ON_AUTH_STARTED:
				visitor.onAuthStarted3(this);
				break;
			case ON_AUTH_CANCELLED:
				visitor.onAuthCancelled3(this);
				break;
			case ON_AUTH_ERROR:
				visitor.onAuthError3(this);
				break;
			case ON_AUTH_FAILED:
				visitor.onAuthFailed3(this);
				break;
			case ON_REGISTRATION_STARTED:
				visitor.onRegistrationStarted(this);
				break;
			case ON_NEED_SEND_SERVER_SETTINGS:
				visitor.onNeedSendServerSettings(this);
				break;
			case ON_NEED_SWITCH_TO_PASSWORD:
				visitor.onNeedSwitchToPassword(this);
				break;
			case ON_SEND_SERVER_SETTINGS_STARTED:
				visitor.onSendServerSettingsStarted(this);
				break;
			case ON_SEND_SERVER_SETTINGS_SUCCESS:
				visitor.onSendServerSettingsSuccess(this);
				break;
			case ON_SEND_SERVER_SETTINGS_FAIL:
				visitor.onSendServerSettingsFail(this);
				break;
			
			case ON_SMS_CODE_SEND_SUCCESS:
				visitor.onSmsCodeSendSuccess(this);
				break;
			case ON_SMS_CODE_SEND_FAIL:
				visitor.onSmsCodeSendFail(this);
				break;
				
			
			case START_SEND_SERVER_SETTINGS:
				visitor.onStartSendServerSettings(this);
				break;
			case START_SECOND_STEP:
				visitor.onStartSecondStep(this);
				break;
			case START_SECOND_STEP_NEW:
				visitor.onStartSecondStepNew(this);
				break;
			case START_RESTORE_PASSWORD:
				visitor.onStartRestorePassword(this);
				break;
			case START_PICK_ACCOUNT:
				visitor.onStartPickAccount(this);
				break;
			case START_DOREGISTRATION:
				visitor.onStartDoRegistration(this);
				break;
			case START_GOOGLE_AUTH:
				visitor.onStartGoogleAuth(this);
				break;
			case START_VK_CONNECT_AUTH:
				visitor.onStartVkConnectAuth(this);
				break;
			case START_YAHOO_AUTH:
				visitor.onStartYahooAuth(this);
				break;
			case START_YANDEX_AUTH:
				visitor.onStartYandexAuth(this);
				break;
			case START_OUTLOOK_AUTH:
				visitor.onStartOutlookAuth(this);
				break;
			case START_LOGIN_SCREEN:
				visitor.onStartLoginScreen(this);
				break;
			case START_LOGIN_SCREEN_FOR_BIND:
				visitor.onStartLoginScreenForBind(this);
				break;
			case AUTHENTICATE:
				visitor.authenticate(this);
				break;
			case AUTHENTICATE_OAUTH:
				visitor.authenticateOauth(this);
				break;
			case START_CODE_AUTH:
				visitor.onStartCodeAuth(this);
				break;
		
			case EXTERNAL_AUTH_PROHIBIT:
				visitor.onExternalAuthProhibit(this);
				break;

			case TOKEN_EXCHANGER_OPEN_FRAGMENT:
				visitor.onTokenExchangerOpenFragment(this);
				break;
			case TOKEN_EXCHANGER_OPEN_FRAGMENT_SINGLE_TOP:
				visitor.onTokenExchangerOpenFragmentSingleTop(this);
				break;
			case TOKEN_EXCHANGER_OPEN_DIALOG:
				visitor.onTokenExchangerOpenDialog(this);
				break;
			case TOKEN_EXCHANGER_POP_BACK_STACK_IF_ALLOWED:
				visitor.onTokenExchangerPopBackStackIfAllowed(this);
				break;
			case TOKEN_EXCHANGER_GO_TO_LOGIN:
				visitor.onTokenExchangerGoToLogin(this);
				break;
			case TOKEN_EXCHANGER_GO_TO_SIGNUP:
				visitor.onTokenExchangerGoToSignup(this);
				break;
			case TOKEN_EXCHANGER_LOGIN_RESULT:
				visitor.onTokenExchangerLoginResult(this);
				break;
			case TOKEN_EXCHANGER_START_LOADING:
				visitor.onTokenExchangerStartLoading(this);
				break;
			case TOKEN_EXCHANGER_STOP_LOADING:
				visitor.onTokenExchangerStopLoading(this);
				break;
		}
	}

	/**
	 * Null when the message was built with the one-argument constructor.
	 */
	public Bundle getBundle()
	{
		return bundle;
	}

	/**
	 * Untyped, so the handler for a given Id must know what type to cast it to. Null unless the
	 * three-argument constructor was used.
	 */
	public Object getPayload()
	{
		return payload;
	}

	/**
	 * Chains to the id-only constructor, so messageId is set first.
	 */
	public Message(Id id, Bundle bundle)
	{
		this(id);
		this.bundle = bundle;
	}

	/**
	 * Chains through the bundle constructor, so all three fields are set.
	 */
	public Message(Id id, Bundle bundle, Object payload)
	{
		this(id, bundle);
		this.payload = payload;
	}
}
