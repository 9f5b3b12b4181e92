/*
 * Bound Android service that hands clients the binder of an Authenticator created in onCreate;
 * onBind relies on the platform calling onCreate first, because authenticator is null until then.
 */
package ru.pelraro.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ru.pelraro.util.log.Log;

public class AuthenticationService extends Service {
	private static final Log log = Log.getLog("AuthenticationService");

	private Authenticator authenticator;

	@Override
	public IBinder onBind(Intent intent) {
		log.v("getBinder()...  returning the AccountAuthenticator binder for intent " + intent);
		return authenticator.getIBinder();
	}

	@Override
	public void onCreate() {
		log.v("Authentication Service started.");
		authenticator = new Authenticator(this);
	}

	@Override
	public void onDestroy() {
		log.v("Authentication Service stopped.");
	}
}
