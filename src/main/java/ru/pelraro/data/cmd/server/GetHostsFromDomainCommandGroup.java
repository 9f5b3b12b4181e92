/*
 * Runs on the single-command "NETWORK" executor. It gets the domain's main link for the build
 * flavor from ParseDns, downloads that link over a plain HttpURLConnection, and parses the text as
 * a JSON object. Each key/value pair is then saved to DynamicHostProviderSharedPreferences. A
 * missing link or any exception leaves the outcome false. The outcome is both returned as OK or
 * ERROR and posted to the listener when one was given.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import ru.pelraro.ParseDns;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.DynamicHostProviderSharedPreferences;

/**
 * Updates the on-premise hosts of a domain: the domain's main link is looked up through Dns, the
 * object it serves is read, and each of its string values is stored under its key in the dynamic
 * host preferences (keys are the host resource names HostProviderWrapperImpl reads, plus the app
 * version and update link). The listener, if any, hears the outcome on the main thread.
 */
public class GetHostsFromDomainCommandGroup extends Command<String, CommandStatus<?>> {

    private static final Log LOG = Log.getLog("GetHostsFromDomainCommandGroup");

    private final Context context;
    private final DataManager.OnCompleteStatusListener listener;

    public GetHostsFromDomainCommandGroup(Context context, String domain, DataManager.OnCompleteStatusListener listener) {
        super(domain);
        // Keeps only the application context, so the command does not hold an Activity while the
        // network call runs.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("NETWORK");
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        boolean ok = false;
        try {
            String link = new ParseDns().getMainLinkFromDns(getParams(), BuildConfig.FLAVOR);
            if (link == null) {
                LOG.w("No main link for " + getParams());
            } else {
                JSONObject hosts = new JSONObject(download(link));
                DynamicHostProviderSharedPreferences preferences = new DynamicHostProviderSharedPreferences(context);
                // Keys are saved one at a time in iterator order. If saving throws midway, the
                // keys already saved stay saved and the result is ERROR.
                for (Iterator<String> keys = hosts.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    preferences.saveSchemeOrHost(key, hosts.getString(key));
                }
                ok = true;
            }
        } catch (Exception e) {
            LOG.e("Unable to update hosts of " + getParams(), e);
        }
        // The notification is posted rather than run here, so the listener may run after the
        // caller already has the returned status.
        notifyListener(ok);
        return ok ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }

    private static String download(String link) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // try-with-resources closes the stream, and the finally block disconnects even when
        // reading fails.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The text is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void notifyListener(boolean ok) {
        if (listener == null) {
            return;
        }
        // Posting to the main looper runs the callbacks on the UI thread, whichever executor ran
        // the command.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        });
    }
}
