/*
 * Immutable record of who must re-authenticate: the login, the auth token and the creator that
 * builds an auth command. createAuthCommand and getAuthorizationApi both delegate to that creator,
 * so a null creator makes them throw NullPointerException.
 */
package ru.pelraro.network;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;

public class NoAuthInfo {

	private final String login;
	private final String authToken;
	private final AuthCommandCreator authCommandCreator;

	public NoAuthInfo(String login, AuthCommandCreator authCommandCreator, String authToken) {
		this.login = login;
		this.authToken = authToken;
		this.authCommandCreator = authCommandCreator;
	}

	public Command createAuthCommand(Context context) {
		return authCommandCreator.createAuthCmd(context, login);
	}

	public String getAuthToken() {
		return authToken;
	}

	@Nullable
	public String getAuthorizationApi() {
		return authCommandCreator.getAuthType();
	}

	public String getLogin() {
		return login;
	}
}
