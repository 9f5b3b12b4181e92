package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.MultiSelectListPreference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.PushMessagesTransport;

/**
 * Developer setting "used_push_transports": offers the app's push transports (by push type name)
 * as the choices; the preference stores the chosen set under its key. Nothing chosen yet means all.
 */
public class DevSettingsUsedPushTransportsDelegate {

    private final Context context;

    public DevSettingsUsedPushTransportsDelegate(Context context) {
        this.context = context;
    }

    public void setup(MultiSelectListPreference preference) {
        List<String> names = new ArrayList<>();
        MailApplication application = (MailApplication) context.getApplicationContext();
        for (PushMessagesTransport transport : application.getPushComponent().getPushMessagesTransports()) {
            names.add(transport.getPushType().name());
        }
        String[] values = names.toArray(new String[0]);
        preference.setEntries(values);
        preference.setEntryValues(values);
        if (preference.getValues().isEmpty()) {
            preference.setValues(new HashSet<>(names));
        }
    }
}
