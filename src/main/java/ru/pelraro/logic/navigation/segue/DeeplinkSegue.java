/*
 * Offers a link to other apps through a system chooser when FindAnyDeeplinkReceiver reports an
 * external handler, and returns null otherwise. The clicker settings are read once in the
 * constructor, so later configuration changes do not reach an existing instance.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.FindAnyDeeplinkReceiver;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;

public class DeeplinkSegue extends ContextualSegue {

    private final Configuration.ClickerSettings clickerSettings;

    public DeeplinkSegue(@NonNull Context context) {
        super(context);
        clickerSettings = ConfigurationRepository.from(context).getConfiguration().getClickerSettings();
    }

    @Override
    public NavigatorPendingAction createPendingAction(String link) {
        return getPendingAction(link, null);
    }

    @Override
    public NavigatorPendingAction getPendingAction(String link, Map<String, String> additionalData) {
        // When the skip option is on and the caller sets external_links_warning to "true", links
        // whose scheme starts with http return null and get no chooser. Links with other schemes
        // still go on to the handler check.
        if (clickerSettings.isExternalLinksWarningDeeplinkSkippedEnabled() && additionalData != null
                && additionalData.containsKey("external_links_warning")
                && "true".equals(additionalData.get("external_links_warning"))) {
            if (Uri.parse(link).getScheme().startsWith("http")) {
                return null;
            }
        }
        FindAnyDeeplinkReceiver receiver = new FindAnyDeeplinkReceiver(getContext());
        if (receiver.canHandleExternally(link)) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));
            // The chooser makes the system ask which app to use instead of going to a default
            // handler; its title comes from the action_open_in string.
            intent = Intent.createChooser(intent, getContext().getString(R.string.action_open_in));
            return new StartActivityPendingAction(getContext(), intent, NavigatorPendingAction.OpenMethod.OTHER_APP);
        }
        return null;
    }
}
