/*
 * Reads mails from a search result. The MailboxSearch stored under "extra_search" in the intent is
 * given to the accessor fragment. Slide stack mode is turned off when the intent flag
 * "extra_from_search_activity" is true.
 */
package ru.pelraro.ui.readmail;

import android.content.Intent;
import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadSearchMailsAccessorFragment;

@AndroidEntryPoint
public class ReadSearchActivity extends Hilt_ReadSearchActivity {

	private boolean isFromSearchActivity() {
		// A missing intent or missing extras count as not coming from search.
		Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
		return bundle != null && bundle.getBoolean("extra_from_search_activity");
	}

	public MailboxSearch getMailboxSearch() {
		Intent intent = getIntent();
		// Null when the extra is absent; a value of another type fails at the cast.
		return (MailboxSearch) intent.getSerializableExtra("extra_search");
	}

	@Override
	protected boolean isSlideStackMode() {
		return super.isSlideStackMode() && !isFromSearchActivity();
	}

	@Override
	protected ReadMailsAccessorFragment createAccessorFragment(HeaderInfo currentHeader) {
		// The current header is ignored, and the accessor is built only from the search.
		return ReadSearchMailsAccessorFragment.newInstance(getMailboxSearch());
	}
}
