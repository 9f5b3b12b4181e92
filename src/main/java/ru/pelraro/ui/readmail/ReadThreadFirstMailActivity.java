/*
 * Opens a thread on its first mail. The first time the mails adapter reports any items, item 0
 * becomes the current header, and swiping between mails is turned off.
 */
package ru.pelraro.ui.readmail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.fragments.view.ScrollableViewPager;

@AndroidEntryPoint
public class ReadThreadFirstMailActivity extends Hilt_ReadThreadFirstMailActivity {
	/**
	 * Set once, so later data changes leave the current header alone.
	 */
	private boolean firstMailOpened = false;

	@Override
	protected void onDataSetChanged() {
		checkAdapterInitialized();
		// Open the first mail of the thread once the adapter has data
		if (!firstMailOpened) {
			if (getPagerAdapter().getWrappedAdapter().getMailsAdapter().getItemCount() > 0) {
				firstMailOpened = true;
				// Item 0 is cast to MailMessage to build its header.
				HeaderInfo info = HeaderInfoBuilder.createFromMessage((MailMessage)getPagerAdapter().getWrappedAdapter().getMailsAdapter().getItem(0));
				setCurrentHeader(info);
			}
		}
		// Called after setCurrentHeader, so the superclass handles the change with the first mail
		// already current.
		super.onDataSetChanged();
	}

	@Override
	protected void configureViewPager(ScrollableViewPager viewPager) {
		super.configureViewPager(viewPager);
		// Applied after the superclass has configured the pager.
		viewPager.disableSwiping();
	}

}
