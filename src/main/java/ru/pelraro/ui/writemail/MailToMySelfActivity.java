/*
 * Mail-to-self compose screen on the sharing flow: it builds a MySelfMailFragment, takes its
 * intent processor from IntentProcessorFactory, and keeps the message container hidden and
 * transparent until the fragment reports a sent mail through MyselfMailListener. The visible state
 * is saved and restored across recreation, so once shown the container stays shown.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.IntentProcessor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.IntentProcessorFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Log;

@AndroidEntryPoint
public class MailToMySelfActivity extends Hilt_MailToMySelfActivity implements MySelfMailFragment.MyselfMailListener {

    private static final Log LOG = Log.getLog("MailToMySelfActivity");

    private View contentView;
    private boolean contentVisible = false;

    /**
     * Needs contentView, so it can only run after onCreate has looked the view up; visible pairs
     * with the bg colour, hidden with transparent.
     */
    private void updateContentVisibility() {
        LOG.d("ContentView visibility: " + contentVisible);
        contentView.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
        contentView.setBackgroundColor(ContextCompat.getColor(this, contentVisible ? R.color.bg : android.R.color.transparent));
    }

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters parameters, WayToOpenNewEmail wayToOpenNewEmail) {
        return MySelfMailFragment.newInstance(parameters, MailAppDependencies.analytics(getApplicationContext()));
    }

    @Override
    protected IntentProcessor createIntentProcessor() {
        LOG.d("Create MailToMyselfProcessor");
        return IntentProcessorFactory.create(getApplicationContext());
    }

    @Override
    public void onMailSent() {
        // Only the first report changes state; later ones neither log nor touch the view.
        if (!contentVisible) {
            contentVisible = true;
            updateContentVisibility();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.d("onCreate");
        contentView = findViewById(R.id.write_message_container);
        // A fresh start has no saved state and begins hidden; after, say, a rotation with a mail
        // already sent, the saved true shows the container at once.
        contentVisible = savedInstanceState != null && savedInstanceState.getBoolean("content_visible", false);
        updateContentVisibility();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("content_visible", contentVisible);
    }
}
