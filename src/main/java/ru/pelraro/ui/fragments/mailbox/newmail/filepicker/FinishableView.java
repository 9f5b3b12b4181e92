/*
 * Lets a view finish with a result Intent and report through a listener when finishing completes.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Intent;

public interface FinishableView {
	void finishWithResult(Intent data, OnFinishCompleteListener listener);

	interface OnFinishCompleteListener {
		void onFinishComplete();
	}
}
