package ru.pelraro.util.push;

import android.content.Context;

public class SendSettingsIfRegisteredListener implements PushMessagesTransport.RegistrationListener {
    private final Context mContext;

    public SendSettingsIfRegisteredListener(Context context) {
        mContext = context;
    }

    @Override
    public void onRegistered() {
        SettingsUtil.sendSettingsAllAccounts(mContext);
    }
}
