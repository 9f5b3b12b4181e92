/*
 * Lets the user pick address-book contacts and send them a sharing invitation through a command
 * that each subclass builds. onCreateView shows a progress dialog and starts loader 0.
 * onLoadFinished then maps the loaded system contacts into the adapter, and a data set observer
 * keeps the send button, empty view, permission prompt and options menu in step with the adapter.
 * Pressing send validates the selection and hands a ShareEvent to the accessor component, whose
 * access step runs the command and shows a cancelable sending dialog. The event's listener either
 * reports an error and keeps the screen open, or finishes the activity on success.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.data.mapper.ContactMapper;
import ru.pelraro.domain.Contact;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.system.addressbook.domain.model.SystemContact;
import ru.pelraro.ui.fragments.adapter.RegShareChooserAdapter;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;

public abstract class RegShareChooserFragment extends AbstractAccessFragment
		implements LoaderManager.LoaderCallbacks<List<SystemContact>> {

	/**
	 * Upper bound checked in validateContacts: 100 selected contacts pass, 101 are rejected with
	 * an error message.
	 */
	private static final int MAX_SEND_CONTACTS = 100;

	/**
	 * Set in onCreate from the activity, and getMailboxContext depends on it, so it is null before
	 * onCreate runs.
	 */
	protected CommonDataManager dataManager;
	private ListView contactsList;
	private RegShareChooserAdapter adapter;
	private View emptyView;
	private View contactsPermissionContainer;
	private View contactsPermissionDivider;
	private Button sendButton;
	private FragmentPermissionListener permissionListener;

	/**
	 * Clicking the permission row asks for READ_CONTACTS; the answer arrives in
	 * onRequestPermissionsResult, which reloads the contacts.
	 */
	private final View.OnClickListener permissionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			permissionListener.requestPermission(Permission.READ_CONTACTS);
		}
	};
	private ProgressDialog addressBookDialog;
	private ProgressDialog sendingDialog;

	/**
	 * Runs on every adapter change and is the one place where the screen's visible state is
	 * derived from the adapter. With 3 contacts selected the button text is filled with "3" and
	 * the button is enabled; with none it gets an empty string and is disabled.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			String emailsCount = adapter.getSelectedContacts().isEmpty() ? ""
					: String.valueOf(adapter.getSelectedContacts().size());
			sendButton.setText(getString(R.string.reg_share_send_btn_template, emailsCount));
			sendButton.setEnabled(!adapter.getSelectedContacts().isEmpty());
			// An empty adapter hides both the list and the send button and shows the empty view
			// instead.
			boolean isEmptyView = adapter.getCount() == 0;
			sendButton.setVisibility(isEmptyView ? View.GONE : View.VISIBLE);
			contactsList.setVisibility(isEmptyView ? View.GONE : View.VISIBLE);
			emptyView.setVisibility(isEmptyView ? View.VISIBLE : View.GONE);
			// The permission row and its divider show only while READ_CONTACTS is not granted, so
			// they disappear after a reload that follows a granted request.
			final boolean hasReadContactsPermission = Permission.READ_CONTACTS.isGranted(getActivity());
			contactsPermissionContainer.setVisibility(hasReadContactsPermission ? View.GONE : View.VISIBLE);
			contactsPermissionDivider.setVisibility(hasReadContactsPermission ? View.GONE : View.VISIBLE);
			// Makes onPrepareOptionsMenu run again so the select-all item follows the new count.
			getActivity().invalidateOptionsMenu();
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the list has a header view at position 0
			Contact contact = adapter.getItem(position - 1);
			// Toggles selection on the contact object itself; the notify call then reaches
			// dataObserver, which updates the count on the send button.
			contact.setSelected(!contact.isSelected());
			adapter.notifyDataSetChanged();
		}
	};

	protected MailboxContext getMailboxContext() {
		return dataManager.getMailboxContext();
	}

	/**
	 * Reads the message type that RegShareFragment.openChooser puts under "msg_type" in the
	 * starting intent.
	 */
	protected String getMsgType() {
		return getActivity().getIntent().getStringExtra("msg_type");
	}

	/**
	 * Builds the command that actually sends the invitation to the given contacts; it is called
	 * from ShareEvent.access when the send is executed.
	 */
	abstract protected Command createCommand(List<Contact> contacts);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		dataManager = CommonDataManager.from(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.reg_shar_chooser, menu);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.reg_share_chooser_fragment, container, false);

		sendButton = (Button) view.findViewById(R.id.send_btn);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendContacts();
			}
		});
		emptyView = view.findViewById(R.id.empty_view);
		// The adapter is created here, before the loader starts, because onLoadFinished and
		// onLoaderReset both use it.
		initToolbar(view);
		initContactsList(view);
		initPermissionViews(view);
		// The progress dialog is shown before initLoader so that onLoadFinished has a dialog to
		// dismiss.
		showAddressBookProgress();
		// Loader id 0 is reused by reloadContacts, and each subclass supplies onCreateLoader.
		getLoaderManager().initLoader(0, null, this);
		return view;
	}

	private void showAddressBookProgress() {
		// Each call replaces the field with a new dialog, so dismissAddressBookDialog only reaches
		// the most recent one.
		addressBookDialog = new ProgressDialog(getActivity());
		addressBookDialog.setMessage(getActivity().getString(R.string.mailbox_progress_load_addressbook));
		addressBookDialog.show();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Closes a sending dialog that is still on screen when the fragment leaves its activity.
		dismissSendingDialog();
	}

	@Override
	public void onLoaderReset(Loader<List<SystemContact>> loader) {
		adapter.clearContacts();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int action = item.getItemId();
		switch (action) {
		case R.id.toolbar_action_select_all:
			adapter.selectAll();
			return true;
		case android.R.id.home:
			getActivity().finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Select-all is hidden while the list is empty, since there is nothing to select.
		menu.findItem(R.id.toolbar_action_select_all).setVisible(adapter.getCount() != 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runs whatever the outcome of the request; the reload queries the contacts again, and the
		// observer then checks the permission state again.
		reloadContacts();
	}

	private void reloadContacts() {
		showAddressBookProgress();
		// restartLoader drops the previous load and starts a fresh one under the same id, whereas
		// initLoader would reuse results that already exist.
		getLoaderManager().restartLoader(0, null, this);
	}

	private void initPermissionViews(View root) {
		permissionListener = new FragmentPermissionListener(this);
		contactsPermissionContainer = root.findViewById(R.id.contacts_permission_container_item);
		contactsPermissionContainer.setOnClickListener(permissionClickListener);
		contactsPermissionDivider = root.findViewById(R.id.contacts_permission_divider);
	}

	private void initContactsList(View root) {
		adapter = new RegShareChooserAdapter(getActivity());
		contactsList = (ListView) root.findViewById(R.id.contacts_list);
		View header = createHeaderView();
		// Added as not selectable. It shifts adapter positions by one, which the item click
		// listener offsets.
		contactsList.addHeaderView(header, null, false);
		contactsList.setAdapter(adapter);
		contactsList.setOnItemClickListener(itemClickListener);
		// Registered here so the observer sees every later setContacts, clearContacts and
		// selection change.
		adapter.registerDataSetObserver(dataObserver);
	}

	private View createHeaderView() {
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.reg_share_chooser_header, null);
		TextView label = (TextView) header.findViewById(R.id.chooser_label);
		label.setText(getLabel());
		return header;
	}

	protected abstract int getErrorMessageRes();

	protected abstract String getLabel();

	private String getTitleText() {
		String title = getActivity().getIntent().getStringExtra(getString(R.string.extra_title_key));
		// Falls back to the default title when the starting intent has no title extra.
		return title == null ? getString(R.string.reg_share_title) : title;
	}

	private void initToolbar(View view) {
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbar.setTitle(getTitleText());
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar()
				.setHomeAsUpIndicator(ru.pelraro.mailapp.R.drawable.ic_action_up_normal);
	}

	protected void sendContacts() {
		List<Contact> contacts = adapter.getSelectedContacts();
		// validateContacts returns true when the selection must not be sent, and it has already
		// shown the reason to the user.
		boolean isWrong = validateContacts(contacts);
		if (isWrong) {
			return;
		}

		// Sending goes through the accessor component rather than running the command directly;
		// ShareEvent.access then starts the command.
		getAccessorComponent().access(new ShareEvent(this, adapter.getSelectedContacts()));
	}

	private void reportSendError() {
		((AbstractErrorReporter.Builder) AbstractErrorReporter.obtain(getContext())
				.builder()
				.withTextRes(getErrorMessageRes()))
				.buildWithoutText()
				.report();
	}

	private void showSendingDialogFor(Cancelable cancelable) {
		showSendingDialog(cancelable);
	}

	private void finishAfterSend() {
		dismissSendingDialog();
		getActivity().finish();
	}

	/**
	 * An empty selection and one over MAX_SEND_CONTACTS each show their own message and return
	 * true; any count from 1 to 100 returns false.
	 */
	private boolean validateContacts(List<Contact> contacts) {
		if (contacts.size() == 0) {
			AppReporter.obtain(getContext()).builder().withTextRes(R.string.reg_share_chooser_empty_error).report();
			return true;
		}

		if (contacts.size() > MAX_SEND_CONTACTS) {
			AppReporter.obtain(getContext()).builder().withTextRes(R.string.reg_share_chooser_exceed_error).report();
			return true;
		}

		return false;
	}

	/**
	 * The dialog is created once and reused. If it is already visible the call returns early and
	 * keeps the earlier cancel listener; otherwise the listener is bound again so that cancelling
	 * targets the current command.
	 */
	private void showSendingDialog(final Cancelable cancelable) {
		if (sendingDialog == null) {
			sendingDialog = new ProgressDialog(getActivity());
			sendingDialog.setMessage(getString(R.string.sending));
			// Touches outside the dialog do not dismiss it while a send is running.
			sendingDialog.setCanceledOnTouchOutside(false);
		} else {
			if (sendingDialog.isShowing()) {
				return;
			}
		}
		sendingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				cancelable.cancel();
			}
		});

		sendingDialog.show();
	}

	private void dismissSendingDialog() {
		if (sendingDialog != null && sendingDialog.isShowing()) {
			sendingDialog.dismiss();
		}
	}

	@Override
	public void onLoadFinished(Loader<List<SystemContact>> loader, List<SystemContact> data) {
		dismissAddressBookDialog();
		// Converts the loader's system contacts into the domain Contact type that the adapter and
		// the commands use.
		List<Contact> contacts = ContactMapper.INSTANCE.systemContactsToContacts(data);
		adapter.setContacts(contacts);
	}

	private void dismissAddressBookDialog() {
		if (addressBookDialog != null && addressBookDialog.isShowing()) {
			addressBookDialog.dismiss();
		}
	}

	/**
	 * Carries the selected contacts through the access framework; access may throw
	 * AccessibilityException, and the OrThrow lookups fetch the owning fragment and the data
	 * manager.
	 */
	private static class ShareEvent extends FragmentAccessEvent<RegShareChooserFragment, DataManager.ShareAppListener> {

		private static final long serialVersionUID = 708746159311718894L;

		private final List<Contact> mContacts;

		protected ShareEvent(final RegShareChooserFragment sender, List<Contact> contacts) {
			super(sender);
			mContacts = contacts;
		}

		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			final RegShareChooserFragment fragment = getOwnerOrThrow();
			// The command's outcome goes to the listener from getCallHandler, and the returned
			// Cancelable is tied to the sending dialog so that cancelling the dialog cancels the
			// command.
			final Cancelable cancelable = getDataManagerOrThrow().executeCommand(callBackHolder,
					fragment.createCommand(mContacts), this);
			fragment.showSendingDialogFor(cancelable);
		}

		@NonNull
		@Override
		protected DataManager.ShareAppListener getCallHandler(@NonNull final RegShareChooserFragment fragment) {
			return new DataManager.ShareAppListener() {

				@Override
				public void onError() {
					// On failure the dialog closes and the subclass's error message is reported,
					// leaving the screen open for another try.
					fragment.dismissSendingDialog();
					fragment.reportSendError();
				}

				@Override
				public void onSuccess() {
					// On success the dialog is dismissed and the host activity closes.
					fragment.finishAfterSend();
				}
			};
		}
	}
}
