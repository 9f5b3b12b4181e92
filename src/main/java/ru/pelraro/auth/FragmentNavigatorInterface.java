/*
 * Declares one callback that navigates using a login-extra Intent.
 */
package ru.pelraro.auth;

import android.content.Intent;

interface FragmentNavigatorInterface {
	void navigate(Intent loginExtra);
}
