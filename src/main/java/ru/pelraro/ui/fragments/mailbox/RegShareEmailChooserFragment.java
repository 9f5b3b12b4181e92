/*
 * Email variant of the contact chooser. It loads contacts through EmailContactsLoader, builds a
 * ShareMailCommand for the selected ones, and supplies the email label and error text. It also
 * logs analytics when the screen is shown and each time send is pressed.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.content.Loader;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.server.ShareMailCommand;
import ru.pelraro.domain.Contact;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.system.addressbook.data.loader.EmailContactsLoader;
import ru.pelraro.system.addressbook.domain.model.SystemContact;
import ru.pelraro.util.config.MigrateToPostUtils;

/*
Class RegShareEmailChooserFragment is designed to choose contacts
 to which application sends a sharing invitation by email.
 */
public class RegShareEmailChooserFragment extends RegShareChooserFragment {

	@Override
	protected int getErrorMessageRes() {
		return R.string.reg_share_mail_error;
	}

	@Override
	protected String getLabel() {
		String label = getActivity().getIntent()
				.getStringExtra(getString(R.string.extra_email_fragment_label_key));
		// Uses the label extra from the starting intent when there is one; otherwise it uses the
		// default email label formatted with the main domain.
		return label == null ? getString(R.string.reg_share_chooser_mail_label,
				getString(R.string.main_domain)) : label;
	}

	@Override
	protected Command createCommand(List<Contact> contacts) {
		final Context applicationContext = getActivity().getApplicationContext();
		// The command gets the application context, the mailbox context, a data manager, the
		// contacts, the message type from the intent and a migration flag read from config.
		return new ShareMailCommand(applicationContext,
				new ShareMailCommand.Params(getMailboxContext(),
						CommonDataManager.from(requireContext()), contacts, getMsgType()),
				MigrateToPostUtils.isMigrateToPost11954Enabled(applicationContext));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Loader<List<SystemContact>> onCreateLoader(int id, Bundle args) {
		return new EmailContactsLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		// Logged after the base view is built and the loader has started.
		MailAppDependencies.analytics(getContext()).regShareEmailChooserShown();
		return layout;
	}

	@Override
	protected void sendContacts() {
		super.sendContacts();
		// Logged after super.sendContacts returns, so it also fires when validation stopped the
		// send.
		MailAppDependencies.analytics(getContext()).sendSharingRequestEmail();
	}

}
