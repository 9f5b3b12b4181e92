/*
 * Default Navigator. It builds one fixed, ordered list of segues at construction and answers each
 * lookup by running a new FindSegueCommand on the given ExecutorSelector, returning the command's
 * future. Because that command takes the first segue that yields an action, list order is
 * priority. A lookup can also pass its own segue list or extras.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint;
import ru.pelraro.logic.navigation.segue.BaseHostSegue;
import ru.pelraro.logic.navigation.segue.ClickerSegue;
import ru.pelraro.logic.navigation.segue.DeeplinkSegue;
import ru.pelraro.logic.navigation.segue.MailAppDeepLinkSegue;
import ru.pelraro.logic.navigation.segue.MailToSegue;
import ru.pelraro.logic.navigation.segue.OpenInBrowserSegue;
import ru.pelraro.logic.navigation.segue.OpenInWebViewSegue;
import ru.pelraro.logic.navigation.segue.PortalSegue;
import ru.pelraro.logic.navigation.segue.Segue;
import ru.pelraro.logic.navigation.segue.SpecialSchemeSegue;
import ru.pelraro.logic.navigation.segue.TelephoneSegue;
import ru.pelraro.logic.navigation.segue.TrustedUrlSegue;
import ru.pelraro.logic.navigation.segue.UniversalLinkSegue;
import ru.pelraro.logic.navigation.segue.helper.CallsSegueRules;
import ru.pelraro.logic.navigation.segue.helper.SegueRules;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class MailAppNavigator implements Navigator {

    private final Context context;
    private final ExecutorSelector executorSelector;
    private final List<Segue> segues;

    public MailAppNavigator(@NonNull Context context, @NonNull ExecutorSelector executorSelector, @NonNull UniversalLinkManager universalLinkManager) {
        this.context = context;
        this.executorSelector = executorSelector;
        // Built once, and shared by every findPathFor call that passes no explicit list.
        this.segues = createSegues(context, universalLinkManager);
    }

    private Map<String, SegueRules> createCallsRules(Context context){
        final Map<String, SegueRules> callsRules  = new HashMap<>();
        // The key is the lowercase enum name; Locale.ENGLISH keeps the lowercasing independent of
        // the device locale.
        callsRules.put(SegueRules.Name.CALLS.name().toLowerCase(Locale.ENGLISH), new CallsSegueRules(context));
        return callsRules;
    }

    private List<Segue> createSegues(Context context, UniversalLinkManager universalLinkManager) {
        final Map<String, SegueRules> callsRules = createCallsRules(context);
        final List<Segue> segues = new ArrayList<>();
        // Earlier segues get the first chance at a URL, and OpenInBrowserSegue, added last, is
        // consulted only after every other segue has declined.
        segues.add(new MailAppDeepLinkSegue(context, callsRules));
        segues.add(new PortalSegue(context));
        segues.add(new UniversalLinkSegue(context, universalLinkManager));
        segues.add(new TrustedUrlSegue(context));
        segues.add(new MailToSegue(context));
        segues.add(new BaseHostSegue(context));
        segues.add(new TelephoneSegue(context));
        // One SpecialSchemeSegue per scheme, each built for its own scheme name.
        segues.add(new SpecialSchemeSegue(context, "ftp"));
        segues.add(new SpecialSchemeSegue(context, "ftps"));
        segues.add(new SpecialSchemeSegue(context, "sftp"));
        segues.add(new SpecialSchemeSegue(context, "geo"));
        segues.add(new DeeplinkSegue(context));
        segues.add(new OpenInWebViewSegue(context));
        segues.add(new ClickerSegue(context, DeviceInfoEntryPoint.obtainDeviceIdProvider(this.context)));
        segues.add(new OpenInBrowserSegue(context));

        // Wrapped as unmodifiable so the shared order cannot be changed through this list.
        return Collections.unmodifiableList(segues);
    }

    @Override
    public Intent createIntent(String action) {
        Intent intent = new Intent(action);
        // Setting the package makes the intent resolve only to components of this app.
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override
    public ObservableFuture findPathWithSegues(String url, List segues) {
        // Uses the caller's segues instead of the built-in list, with no extras.
        return findPath(url, segues, null);
    }

    @Override
    public Intent createIntentFromResource(int resId) {
        return createIntent(context.getString(resId));
    }

    public ObservableFuture findPath(String url, List segues, Map<String, String> extras) {
        // Each lookup creates and runs a new command; no result is kept between calls.
        return new FindSegueCommand(context, new FindSegueCommand.Params(url, segues, extras))
                .execute(executorSelector);
    }

    @Override
    public ObservableFuture<NavigatorPendingAction> findPathFor(@NonNull String url) {
        return findPath(url, segues, null);
    }

    @Override
    public ObservableFuture findPathFor(String url, Map<String, String> extras) {
        // The extras reach both the segues and the category tagging in FindSegueCommand.
        return findPath(url, segues, extras);
    }

}
