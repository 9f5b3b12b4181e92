/*
 * Debug screen that shows the intent's "extra_info" text alongside the stored "segment"
 * preference. A long press on either text copies it, and the share button sends both, separated by
 * a blank line, as plain text.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.CopyToClipboardListener;
import ru.pelraro.util.DebugUtils;

public class BannerDebugActivity extends AppCompatActivity {

    private String getSegmentInfo() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "No info" is shown when the preference was never written; a stored "A" displays as the
        // segment label followed by " A".
        String segmentInfo = preferences.getString("segment", "No info");
        return this.getString(R.string.segment).concat(" ").concat(segmentInfo);
    }

    public static boolean isDebugMode() {
        return DebugUtils.isReleaseBuild();
    }

    private void onShareClicked(String message, View view) {
        this.shareText(message);
    }

    private void shareText(String text) {
        // An explicit SEND intent with no chooser, so the system resolves the target; with no text
        // handler, startActivity throws ActivityNotFoundException.
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.putExtra("android.intent.extra.TEXT", text);
        sendIntent.setType("text/plain");
        this.startActivity(sendIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.banner_debug_activity);

        // Double line breaks so that the lines read as separate paragraphs
        String extra = this.getIntent()
                .getStringExtra("extra_info")
                .replace("\n","\n\n");

        // The intent must carry "extra_info", or the replace call above throws
        // NullPointerException.
        String segInfo = this.getSegmentInfo();
        TextView extraText = this.findViewById(com.vk.qr.R.id.text);
        TextView segText = this.findViewById(R.id.segment_text);

        extraText.setText(extra);
        segText.setText(segInfo);

        // Long-pressing the segment line copies only the segment, not the combined text.
        segText.setOnLongClickListener((new CopyToClipboardListener(R.string.segment, segInfo)));

        String text = segInfo + "\n\n" + extra;

        // Long-pressing the details copies the same combined text that sharing sends.
        extraText.setOnLongClickListener(new CopyToClipboardListener(R.string.advertising, text));

        View share = this.findViewById(R.id.share);

        share.setOnClickListener( view -> {
            this.onShareClicked(text, view);
        });
    }
}
