/*
 * Callback that receives the list produced when an ad load finishes.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

public interface MyTargetAdsListener {

	void onAdsLoaded(List result);
}
