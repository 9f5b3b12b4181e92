/*
 * Unwraps redirect links on the configured base host. For an http or https link that starts with
 * the /cgi-bin/link?check=1 path on that host, the url query parameter becomes the target, which
 * opens in a custom tab.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.OpenChromeCustomTabsPendingAction;

public class BaseHostSegue extends ContextualSegue {

    public BaseHostSegue(@NonNull Context context) {
        super(context);
    }

    @Override
    public NavigatorPendingAction createPendingAction(String link) {
        String baseHost = getContext().getString(R.string.webview_base_host);
        if (link.startsWith("http://" + baseHost + "/cgi-bin/link?check=1") || link.startsWith("https://" + baseHost + "/cgi-bin/link?check=1")) {
            Uri uri = Uri.parse(link);
            String realUrl = uri.getQueryParameter("url");
            // A redirect link without a url parameter returns null, the same as a link that does
            // not match.
            if (realUrl != null) {
                return new OpenChromeCustomTabsPendingAction(getContext(), realUrl);
            }
        }
        return null;
    }
}
