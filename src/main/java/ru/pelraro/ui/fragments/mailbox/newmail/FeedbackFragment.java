/*
 * Builds a feedback composer on top of a base new-mail fragment. It hides the recipient, copy and
 * subject fields, sends to a fixed or preference-overridden account, and writes device details
 * into the subject. A FeedbackViewModel drives it through the View callbacks: initMessage runs on
 * first creation, and showDeviceInfo or showNoDeviceInfo set debugInfo, which onParamsCreated
 * appends to the body. When showAttachmentsLimit runs with the debug checkbox ticked, the view
 * model builds a zip archive; otherwise null goes straight to showDebugInfoFile, whose file
 * getAttachmentsEditor later attaches. Archive progress shows in a dialog tagged
 * "collecting_debug_info", and viewModel must be set in onCreate before createContentView uses it.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.CollectingDebugInfoDialog;
import ru.pelraro.ui.dialogs.FeedbackClosingDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel;
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil;

@AndroidEntryPoint
public class FeedbackFragment extends Hilt_FeedbackFragment implements FeedbackViewModel.View {

	private CheckBox attachDebugCheckBox;
	/**
	 * Device text appended to the plain body when params are built; showNoDeviceInfo sets it to
	 * empty.
	 */
	private String debugInfo;
	private TextView deviceInfoView;
	/**
	 * Debug archive to attach, set by showDebugInfoFile and read by getAttachmentsEditor; null
	 * means nothing extra is attached.
	 */
	private File attachmentFile;
	private FeedbackViewModel viewModel = null;

	/**
	 * Uses the stored override when it is non-empty; a missing key reads as "" through the default
	 * and falls back to the feedback_email resource.
	 */
	private String getFeedbackAccount() {
		final SharedPreferences oPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		@SuppressWarnings("deprecation") final String accountOverride = oPreferences.getString("preference_feedback_account_override", "");
		return TextUtils.isEmpty(accountOverride) ? getString(R.string.feedback_email) : accountOverride;
	}

	/**
	 * Avoids repeating the brand: manufacturer "Foo" with model "Foo X1" gives "Foo X1", while
	 * model "X1" gives "Foo X1" as well.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	/**
	 * No active network, or one that is neither connected nor connecting, reports no connection;
	 * Wi-Fi and other types map to string resources, while mobile returns the subtype name from
	 * NetworkInfo.
	 */
	public static String getConnectionType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
			return context.getString(R.string.feedback_no_connection);
		} else {
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return context.getString(R.string.feedback_wifi_connection);
			} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return activeNetworkInfo.getSubtypeName();
			} else{
				return context.getString(R.string.feedback_unknown_connection);
			}
		}
	}

	/**
	 * Subject is pipe-separated, as "App|Android <release>|<model>|<app name> <version>,
	 * google|<subject text>", with the subject field's current text last.
	 */
	private String buildDeviceInfo() {
		StringBuilder subjectBuilder = new StringBuilder();
		subjectBuilder.append("App|Android ").append(Build.VERSION.RELEASE).append("|");
		subjectBuilder.append(Build.MODEL).append("|");
		subjectBuilder.append(getActivity().getResources().getString(R.string.about_dialog_app_name)).append(" ").append(getActivity().getResources().getString(R.string.app_version)).append(", google").append("|").append(subjectEdit.getText().toString());

		return subjectBuilder.toString();
	}

	@Override
	protected String getSignature() {
		return "";
	}

	private void addAttachMenuItem(Menu menu) {
		final MenuItem oAddAttach = menu.add(0, R.id.action_add_attach, 0, R.string.action_attach_add);
		oAddAttach.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		oAddAttach.setIcon(toolbarManager.getConfiguration().getAttachIcon());
	}

	public static FeedbackFragment newInstance() {
		return new FeedbackFragment();
	}

	private UserDataValidator.Result getBodyValidationResult() {
		return new FeedbackBodyValidator().getValidationResult(bodyEdit.getText().toString());
	}

	/**
	 * Stores the archive, or null, so getAttachmentsEditor picks it up, then continues with the
	 * base class's showAttachmentsLimit.
	 */
	@Override
	public void showDebugInfoFile(File file) {
		attachmentFile = file;
		super.showAttachmentsLimit();
	}

	@Override
	public void showSaveDraftDialog() {
		// The closing dialog is shown through a request built by ActivityResumedUtil for this
		// activity, not directly.
		ActivityResumedUtil.create(getActivity())
				.createRequest(new Runnable() {
					@Override
					public void run() {
						FeedbackClosingDialog dialog = new FeedbackClosingDialog();
						dialog.show(getFragmentManager(), "feedback_closing_dialog");
					}
				})
				.perform();
	}

	@Override
	public void showAttachmentsLimit() {
		// The checkbox is null before createContentView; in that case, or when it is unchecked, no
		// archive is built and null is stored.
		if(attachDebugCheckBox != null && attachDebugCheckBox.isChecked()) {
			viewModel.makeDebugDataZipArchive();
		} else {
			showDebugInfoFile(null);
		}
		// The send analytics event fires on both branches.
		MailAppDependencies.analytics(getContext()).feedbackActionSend();
	}

	@Override
	public void showNoDeviceInfo() {
		// Clearing debugInfo keeps earlier device text out of the body.
		debugInfo = "";
		deviceInfoView.setVisibility(View.GONE);
	}
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.createContentView(inflater, container, savedInstanceState);
		view.findViewById(R.id.to).setVisibility(View.GONE);
		view.findViewById(R.id.copy).setVisibility(View.GONE);
		view.findViewById(R.id.blind_copy).setVisibility(View.GONE);
		view.findViewById(R.id.copy_blind_copy).setVisibility(View.GONE);
		view.findViewById(R.id.gray_line_divider_1).setVisibility(View.GONE);
		view.findViewById(R.id.gray_line_divider3).setVisibility(View.GONE);
		view.findViewById(R.id.gray_line_divider_4).setVisibility(View.GONE);
		view.findViewById(R.id.gray_line_divider_5).setVisibility(View.GONE);
		view.findViewById(R.id.theme_layout).setVisibility(View.GONE);
		view.findViewById(R.id.subject).setVisibility(View.GONE);
		view.findViewById(R.id.subject_label).setVisibility(View.GONE);

		attachDebugCheckBox = (CheckBox) view.findViewById(R.id.checkbox_attach_debug_information);
		attachDebugCheckBox.setVisibility(View.VISIBLE);

		deviceInfoView = (TextView) view.findViewById(R.id.device_info_text);

		// Runs only on first creation; after recreation, the restored state is kept.
		if(savedInstanceState == null){
			viewModel.initMessage();
		}

		return view;
	}

	@Override
	public void hideProgress() {
		// The dialog may never have been shown or may already be gone, hence the null check;
		// dismissing with state loss allows this after onSaveInstanceState.
		Fragment fragment = getFragmentManager().findFragmentByTag("collecting_debug_info");
		if(fragment != null) {
			((CollectingDebugInfoDialog) fragment).dismissAllowingStateLoss();
		}
	}

	@Override
	public void onParamsCreated(SendMessagePersistParamsImpl p) {
		p.setTo(getFeedbackAccount());
		p.setSubject(buildDeviceInfo());

		// The body is the user's plain text, a newline, then debugInfo.
		StringBuilder messageBuilder = new StringBuilder(getBodyPlain());
		messageBuilder.append('\n').append(debugInfo);

		p.setMessageBodyPlain(messageBuilder.toString());

		p.setCc("");
		p.setBcc("");
		p.setLogin(getSenderLogin());
		p.saveAttachmentsEditorState(getAttachmentsEditor().getState(), 100);
		p.setSendMessageType(getSendMessageType());
	}

	@Override
	public void showDeviceInfo(String deviceInfo) {
		debugInfo = deviceInfo;
		deviceInfoView.setVisibility(View.VISIBLE);
		deviceInfoView.setText(deviceInfo);
	}

	@Override
	public void onSendStarted(SendMessageParams p) {
		super.onSendStarted(p);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view model is created here, before createContentView calls initMessage on it.
		viewModel = (FeedbackViewModel) ViewModelObtainerKt.viewModelWithData(this, FeedbackViewModel.class, this, getAccessInvoker());
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		addAttachMenuItem(menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The attach item added in onCreateOptionsMenu opens the file picker; other items go to
		// the base class.
		if(item.getItemId() == R.id.action_add_attach) {
			openFilePicker();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public List getNewMailAttachments() {
		// Raw one-element list holding FeedbackBodyValidator's result for the body text.
		List list = new ArrayList<>();
		list.add(getBodyValidationResult());
		return list;
	}

	@Override
	protected AttachmentsEditor getAttachmentsEditor() {
		// With an archive set, the base editor is wrapped in a new AttachmentsEditor and the file
		// is added, but only while the fragment is added, since requireContext throws otherwise;
		// with no archive, the base editor is returned unchanged.
		AttachmentsEditor attachmentsComposer = super.getAttachmentsEditor();
		File file = attachmentFile;
		if (file != null) {
			attachmentsComposer = new AttachmentsEditor(attachmentsComposer);
			if (isAdded()) {
				attachmentsComposer.addAttachment(file, requireContext().getContentResolver());
			}
		}
		return attachmentsComposer;
	}

	@Override
	public void showCreatingProgress(Cancelable cancelTarget){
		// The dialog gets the cancel target and this fragment as target with COLLECT_DEBUG_INFO,
		// and is committed allowing state loss under the tag that hideProgress looks up.
		CollectingDebugInfoDialog dialog = CollectingDebugInfoDialog.newInstance(getActivity());
		dialog.setCancelTarget(cancelTarget);
		dialog.setTargetFragment(this, RequestCode.COLLECT_DEBUG_INFO.id());
		getFragmentManager().beginTransaction()
				.add(dialog, "collecting_debug_info")
				.commitAllowingStateLoss();
	}
}
