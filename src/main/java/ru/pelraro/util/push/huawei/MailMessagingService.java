package ru.pelraro.util.push.huawei;

import com.huawei.hms.push.RemoteMessage;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.MailApplication;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;

/**
 * The HMS messaging service: hands the tokens and messages that Huawei's push delivers on to the
 * app's HMS transport, as the other push providers' services do.
 */
@AndroidEntryPoint
public class MailMessagingService extends Hilt_MailMessagingService {

    @Override
    public void onNewToken(String token) {
        PushMessagesTransport transport = getTransport();
        if (transport != null && token != null) {
            transport.onNewToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushMessagesTransport transport = getTransport();
        if (transport != null && message != null) {
            transport.onMessageReceived(message.getDataOfMap(), null, null);
        }
    }

    private PushMessagesTransport getTransport() {
        for (PushMessagesTransport transport : ((MailApplication) getApplication()).getPushComponent().getPushMessagesTransports()) {
            if (transport.getPushMessageType() == PushType.HMS) {
                return transport;
            }
        }
        return null;
    }
}
