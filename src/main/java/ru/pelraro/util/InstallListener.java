/*
 * Broadcast receiver that turns an install referrer into an analytics event. It reads the
 * "referrer" string extra and URL-decodes it as UTF-8, then parses the result as a Uri. It sends
 * that Uri's "referrer" query parameter as the campaign name, or "unknown" when the parameter is
 * missing or empty. Nothing is sent when the extra is null or empty.
 */
package ru.pelraro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.log.Log;

public class InstallListener extends BroadcastReceiver {
    private static final Log log = Log.getLog("InstallListener");

    @Override
    public void onReceive(Context context, Intent intent) {
        log.d("InstallListener on receive");
        final String referrer = intent.getStringExtra("referrer");
        if(TextUtils.isEmpty(referrer)) {
            log.d("Url referrer is empty");
            return;
        }
        String decodeUrlReferrer = referrer;
        try {
            decodeUrlReferrer = URLDecoder.decode(referrer, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            log.d("Failed on decode referrer");
        }
        if(TextUtils.isEmpty(decodeUrlReferrer)) {
            return;
        }
        log.d("Received the following intent. Url referrer : " + decodeUrlReferrer);
        final Uri referrerUri = Uri.parse(decodeUrlReferrer);
        final String campaignName = referrerUri.getQueryParameter("referrer");
        if(!TextUtils.isEmpty(campaignName)) {
            MailAppDependencies.analytics(context).sendInstallInfoAnalytic(campaignName);
        } else {
            MailAppDependencies.analytics(context).sendInstallInfoAnalytic("unknown");
        }
    }
}
