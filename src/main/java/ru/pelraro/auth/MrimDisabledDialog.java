/*
 * Builds an alert dialog saying the given email's account is disabled, with the email shown in a
 * highlight color. It has one button that opens an unblock web page. createDialog inflates the
 * view through createDialogView, which sets the label from createHighlightedText. The button
 * listener resolves a URL template by resource id, fills in the email and locale, opens it with a
 * VIEW intent, and then records an analytics event.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import ru.pelraro.Authenticator.R;
import ru.pelraro.network.HostProviderWrapperImpl;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.ui.view.FontTextView;
import ru.pelraro.util.log.Log;

public class MrimDisabledDialog
{
	private static Spannable createHighlightedText(Context context, String email)
	{
		String text = context.getString(R.string.mrim_disabled_label, email);
		Spannable spannableText = new SpannableString(text);
		// indexOf finds the first occurrence of the email in the formatted label, so only that
		// occurrence is colored. The label resource is expected to contain the email.
		int emailStartIndex = text.indexOf(email);
		spannableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ru.pelraro.uikit.R.color.text_primary_inverse)), emailStartIndex, emailStartIndex + email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableText;
	}

	private static View createDialogView(Context context, String email)
	{
		// Inflated with a null parent, so layout params from the XML root are not applied until
		// the dialog attaches the view.
		View dialogView = LayoutInflater.from(context).inflate(R.layout.mrim_disabled_dialog, null);
		FontTextView textView = (FontTextView) dialogView.findViewById(R.id.blocking_label);
		textView.setUseMultilineHeightComputing(true);
		textView.setText(createHighlightedText(context, email));
		return dialogView;
	}

	public static AlertDialog createDialog(Context context, String email)
	{
		return new AlertDialog.Builder(context)
		.setIconId(0)
		.setView(createDialogView(context, email))
		.setNeutralButton(context.getString(R.string.unblock), new PositiveButtonListener(context, email))
		.create();
	}

	private static class PositiveButtonListener implements DialogInterface.OnClickListener
	{
		private final Log log = Log.getLog("PositiveButtonListener");
		private final Context context;
		private final String email;

		private PositiveButtonListener(Context context, String email)
		{
			this.context = context;
			this.email = email;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The template comes from the host provider by resource id. An empty or null result
			// logs and returns, so no browser is opened and no analytics event is sent.
			String url = new HostProviderWrapperImpl(context).getHostById(R.string.mrim_disabled_url);
			if (TextUtils.isEmpty(url))
			{
				log.d("Url from pref for mrim disable dialog is empty");
				return;
			}
			// The email is the first format argument and the Locale the second, rendered through
			// its toString, for example en_US.
			url = String.format(url, email, context.getResources().getConfiguration().locale);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);

			// Reached only after startActivity returns, so the event is recorded only when an
			// intent was actually sent.
			AuthenticatorEntryPoint.analyticsOf(context).mrimDiabledUnblock();
		}
	}
}
