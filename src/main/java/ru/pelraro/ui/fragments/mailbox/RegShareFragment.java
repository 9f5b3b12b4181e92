/*
 * Shows the sharing screen: a speech text, an image and three share buttons, with text, labels,
 * title and templates that extras of the starting intent can override. The apps button sends a
 * plain-text ACTION_SEND intent. The email and SMS buttons open the chooser activity with a layout
 * id, a message type and copied label and title extras, which the chooser fragments read back.
 * Done and home both hand control to the host activity through RegShareActivity.onShareDone.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.settings.SharingPreference;
import ru.pelraro.ui.registration.RegShareEmailActivity;

public class RegShareFragment extends BaseMailFragment {

	private TextView speechText;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The extra defaults to true, so the done menu replaces any existing items unless the
		// intent turns it off.
		if (hasRightAction()) {
			menu.clear();
			inflater.inflate(R.menu.reg_share, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.reg_share_fragment, container, false);
		initSpeechText(view);
		initRocketImage(view);
		initPlaceholder(view);
		initShareButtons(view);
		return view;
	}

	private void initRocketImage(View view) {
		ImageView image = (ImageView) view.findViewById(R.id.rocket_image);
		image.setImageResource(ru.pelraro.mailapp.R.drawable.img_signup_share_rocket);
	}

	private void initPlaceholder(View view) {
	}

	private void initShareButtons(View root) {
		final ImageView shareAppsBtn = (ImageView) root.findViewById(R.id.share_apps_btn);
		final ImageView shareSmsBtn = (ImageView) root.findViewById(R.id.share_sms_btn);
		final ImageView shareEmailBtn = (ImageView) root.findViewById(R.id.share_mail_btn);

		// Each button's drawable comes from SharingPreference for its share type.
		shareAppsBtn.setImageDrawable(SharingPreference.getButtonDrawable(getContext(), SharingPreference.ShareButtons.APPS));
		shareSmsBtn.setImageDrawable(SharingPreference.getButtonDrawable(getContext(), SharingPreference.ShareButtons.SMS));
		shareEmailBtn.setImageDrawable(SharingPreference.getButtonDrawable(getContext(), SharingPreference.ShareButtons.EMAIL));

		shareAppsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareViaApps();
				MailAppDependencies.analytics(getContext()).onShareAppsClick();
			}
		});

		shareEmailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The email and SMS buttons open the same activity class; only the layout id and
				// the message type differ.
				openChooser(R.layout.reg_share_email_chooser_activity, getEmailTemplate());
			}
		});

		shareSmsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChooser(R.layout.reg_share_sms_chooser_activity, getSmsTemplate());
			}
		});
	}

	private void initSpeechText(View view) {
		speechText = (TextView) view.findViewById(R.id.speech_text);
		speechText.setText(getSpeechText());
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int action = item.getItemId();
		switch (action) {
		case R.id.toolbar_action_done:
			finishWithResult();
			return true;
		case android.R.id.home:
			finishWithResult();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The host activity must implement RegShareActivity, or this cast fails.
	 */
	private void finishWithResult() {
		((RegShareActivity) getActivity()).onShareDone();
	}

	private void shareViaApps() {
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
		sendIntent.setType("text/plain");
		startActivityForRequest(sendIntent, RequestCode.SEND_TO_SHARE);
	}

	private String getShareText() {
		String text = getActivity().getIntent().getStringExtra(getString(R.string.extra_sharing_via_apps_info_key));
		// With the extra present, the result is that text, a space and the store link; without it,
		// the result is the referral text built from the login, which ends with the link on its
		// own line.
		return text == null ? getReferralText() : String.format("%s %s", text, getString(R.string.play_reg_share_link));
	}

	private String getReferralText() {
		return getString(R.string.ref_share_text, getLogin(), getString(R.string.app_name_short), getString(R.string.main_domain))
				+ '\n' + getString(R.string.play_reg_share_link);
	}

	private void openChooser(int layoutId, String msgType) {
		final Intent intent = new Intent(getActivity(), RegShareEmailActivity.class);
		// The chooser activity reads this to pick its content view; "msg_type" is read back by
		// RegShareChooserFragment.getMsgType.
		intent.putExtra("extra_content_view", layoutId);
		intent.putExtra("msg_type", msgType);
		putShareExtras(intent);
		startActivity(intent);
	}

	/**
	 * Copies the label, title and send-event key extras from this activity's intent to the
	 * chooser's under the same keys, so the chooser fragments see the same overrides. Missing
	 * extras are copied as null, except the title, which getTitle fills with the default.
	 */
	private void putShareExtras(Intent intent) {
		intent.putExtra(getString(R.string.extra_email_fragment_label_key), getEmailLabel());
		intent.putExtra(getString(R.string.extra_sms_fragment_label_key), getSmsLabel());
		intent.putExtra(getString(R.string.extra_title_key), getTitle());
		intent.putExtra(getString(R.string.flurry_tell_email_send_key), getFlurryEmailSendKey());
		intent.putExtra(getString(R.string.flurry_tell_sms_send_key), getFlurrySmsSendKey());
	}

	private String getEmailTemplate() {
		String template = getActivity().getIntent().getStringExtra(getString(R.string.extra_email_sharing_template_key));
		// Without an override, the email chooser sends "invite" as its message type.
		return template == null ? "invite" : template;
	}

	private String getEmailLabel() {
		return getActivity().getIntent().getStringExtra(getString(R.string.extra_email_fragment_label_key));
	}

	private String getSmsTemplate() {
		String template = getActivity().getIntent().getStringExtra(getString(R.string.extra_sms_sharing_template_key));
		// Without an override, the SMS chooser sends "share_my_address" as its message type.
		return template == null ? "share_my_address" : template;
	}

	private String getSmsLabel() {
		return getActivity().getIntent().getStringExtra(getString(R.string.extra_sms_fragment_label_key));
	}

	private String getFlurrySmsSendKey() {
		return getActivity().getIntent().getStringExtra(getString(R.string.flurry_tell_sms_send_key));
	}

	private String getFlurryEmailSendKey() {
		return getActivity().getIntent().getStringExtra(getString(R.string.flurry_tell_email_send_key));
	}

	private String getLogin() {
		// Reads the current profile's login from the application's mailbox context; both the
		// referral text and the speech text use it.
		return ((MailApplication) getActivity().getApplicationContext()).getMailboxContext().getProfile().getLogin();
	}

	private String getTitle() {
		String text = getActivity().getIntent().getStringExtra(getString(R.string.extra_title_key));
		return text == null ? getString(R.string.reg_share_title) : text;
	}

	private Spannable getSpeechText() {
		String customText = getActivity().getIntent().getStringExtra(getString(R.string.extra_speech_text_key));
		// A custom speech text is shown plain; only the default text gets the coloured login.
		return customText == null ? createSpeechSpan() : new SpannableString(customText);
	}

	private Spannable createSpeechSpan() {
		final String login = getLogin();
		SpannableString spannableString = new SpannableString(getString(R.string.ref_share_speech_shown, login));
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.critical_text));
		// Colours the first login.length() characters of the formatted string, for example
		// characters 0 to 4 for a five-letter login.
		spannableString.setSpan(colorSpan, 0, login.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	private boolean hasRightAction() {
		return getActivity().getIntent().getBooleanExtra(getString(R.string.extra_has_right_action_key), true);
	}

	/**
	 * Callback that the host activity implements to finish the share flow; both done and home call
	 * it.
	 */
	public interface RegShareActivity {
		void onShareDone();
	}
}
