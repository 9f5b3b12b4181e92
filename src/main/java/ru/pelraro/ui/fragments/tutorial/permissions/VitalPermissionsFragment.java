/*
 * Shows a screen with one numbered line for each permission in the host activity's
 * "extra_permissions" extra that is not yet granted. The user can request those permissions, skip,
 * or open this app's system settings page. The list is read again on every resume and after every
 * permission result. When nothing is left ungranted, the fragment calls notifyPermissionGranted
 * instead of rebuilding the lines. Each line has a description button that opens a dialog, and
 * that dialog's OK button leads to app settings. The permissionsRequested flag keeps those
 * description buttons visible once a request has been made.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class VitalPermissionsFragment extends PermissionsFragment {
	/**
	 * Assigned in onCreateView. fillMessageLines, reached from onResume and from permission
	 * results, depends on it being set by then.
	 */
	private LinearLayout messageContainer;

	/**
	 * Skipping reports denial through the superclass and requests nothing.
	 */
	private final View.OnClickListener skipClickListener =
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyPermissionDenied();
				}
			};

	/**
	 * Starts the runtime request for whatever is still ungranted when the grant button is clicked.
	 */
	private View.OnClickListener grantClickListener =
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestVitalPermissions();
				}
			};

	/**
	 * Set to true on the first request and not reset here. From then on, rebuilt lines show their
	 * description buttons whatever the rationale state is.
	 */
	private boolean permissionsRequested = false;

	private String getAnalyticsAction() {
		// The analytics label depends on the same settings lookup that openAppSettings uses. It is
		// "OKClose" when no activity resolves, because nothing is opened, and "OKToSettings"
		// otherwise.
		return findSettingsComponent() == null ? "OKClose" : "OKToSettings";
	}

	private ComponentName findSettingsComponent() {
		// Any error during resolution yields null instead of an exception. Callers treat null as
		// "no settings screen available".
		return (ComponentName) PackageManagerUtil.from(getActivity()).resolveComponent(createAppSettingsIntent())
				.onErrorReturn((ComponentName) null).perform();
	}

	private List getVitalPermissions() {
		// Read from the activity intent on each call and filtered against current grants, so the
		// list shrinks as permissions are granted.
		Serializable permissions = getActivity().getIntent().getSerializableExtra("extra_permissions");
		return PermissionAccess.filterNotGranted(getActivity(), (ArrayList) permissions);
	}

	private RelativeLayout createMessageLine(LayoutInflater inflater, final String number,
											 final String text, final String desc) {
		RelativeLayout line = (RelativeLayout) inflater.inflate(R.layout.permission_message_line, null);
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		((TextView) line.findViewById(R.id.message_line_number)).setText(number + ".");
		((TextView) line.findViewById(R.id.message_text)).setText(text);
		View button = line.findViewById(R.id.message_desc_button);
		button.setOnClickListener(new DescriptionButtonClickListener(desc));
		// The button is visible when every ungranted permission should show rationale, or after a
		// request has been made. INVISIBLE keeps its space in the row. The permission list is
		// fetched again for each line.
		button.setVisibility(allShouldShowRationale(getVitalPermissions()) || permissionsRequested
				? View.VISIBLE : View.INVISIBLE);
		return line;
	}

	private boolean allShouldShowRationale(List permissions) {
		// Starts at true, so an empty list gives true. Each result is ANDed in, so one false makes
		// the whole result false. For example, results true, false, true give false.
		boolean allShouldShowRationale = true;

		for (Object permission : permissions) {
			allShouldShowRationale &= ((Permission) permission).shouldShowRationale(getActivity());
		}

		return allShouldShowRationale;
	}

	private void updateMessages() {
		// An empty list means every listed permission is now granted, so no lines are drawn.
		if (getVitalPermissions().isEmpty()) {
			notifyPermissionGranted();
		} else {
			fillMessageLines();
		}
	}

	private void fillMessageLines() {
		List vitalPermissions = getVitalPermissions();
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		// Cleared first so that repeated calls from onResume and from permission results do not
		// stack duplicate lines.
		messageContainer.removeAllViews();
		for (int i = 0; i < vitalPermissions.size(); i++) {
			// Numbering is 1-based: index 0 becomes "1", and createMessageLine appends the dot to
			// show "1.".
			String number = String.valueOf(i + 1);
			String text = getString(((Permission) vitalPermissions.get(i)).getPermissionLabel());
			// The description resource is formatted with the app name as its single argument.
			String desc = getString(((Permission) vitalPermissions.get(i)).getDescription(),
					getString(R.string.about_dialog_app_name));
			messageContainer.addView(createMessageLine(inflater, number, text, desc));
		}
	}

	public Intent createAppSettingsIntent() {
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		// Starts the settings screen as a new task and clears that task, because startActivity
		// here may also be reached from the dialog.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Points the settings screen at this app's own package through the "package:<name>" data
		// URI.
		intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
		return intent;
	}

	public void requestVitalPermissions() {
		// Set before requesting, so that lines rebuilt in onRequestPermissionsResult already show
		// their description buttons.
		permissionsRequested = true;
		requestPermissionsFor(getVitalPermissions(), RequestCode.GET_VITAL_PERMISSIONS);
		MailAppDependencies.analytics(getContext()).permissionsRequiredActionEnabled();
	}

	public void openAppSettings() {
		Intent intent = createAppSettingsIntent();
		// Settings is started only when a component resolves, since startActivity throws when
		// nothing handles the intent. Analytics is logged in both cases.
		if (findSettingsComponent() != null) {
			startActivity(intent);
		}
		MailAppDependencies.analytics(getContext()).permissionReqInstrAction(getAnalyticsAction());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.vital_permissions_fragment, container, false);
		messageContainer = (LinearLayout) root.findViewById(R.id.message_container);
		// The grant button (id grand_permission) and the skip button share the lifecycle of this
		// root view.
		root.findViewById(R.id.grand_permission).setOnClickListener(grantClickListener);
		root.findViewById(R.id.button_skip).setOnClickListener(skipClickListener);
		MailAppDependencies.analytics(getContext()).permissionsRequiredView();
		return root;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Rebuilds the lines after the system dialog closes, or finishes through
		// notifyPermissionGranted if all permissions were granted.
		updateMessages();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also runs on resume, so permissions granted manually in system settings are picked up on
		// return.
		updateMessages();
	}

	/**
	 * Holds one permission's formatted description and shows it in a dialog. The dialog's neutral
	 * OK button calls openAppSettings.
	 */
	private class DescriptionButtonClickListener implements View.OnClickListener {
		private final String description;

		private DescriptionButtonClickListener(String description) {
			this.description = description;
		}

		@Override
		public void onClick(View view) {
			(new AlertDialog.Builder(VitalPermissionsFragment.this.getActivity()))
					.setTitle(R.string.permissions_dialog_title)
					.setMessage(this.description)
					.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							VitalPermissionsFragment.this.openAppSettings();
						}
					}).create().show();
		}
	}
}
