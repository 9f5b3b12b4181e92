/*
 * Builds the authorization command for an account and reports which auth type it handles.
 */
package ru.pelraro.network;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

public interface AuthCommandCreator {
	Command<?, CommandStatus<?>> createAuthCmd(Context context, String account);
	String getAuthType();
}
