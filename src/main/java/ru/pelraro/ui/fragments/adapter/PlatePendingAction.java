/*
 * Defines the actions a plate button can trigger, each run by perform with the hosting activity
 * and the tapped plate. Most subclasses extend PayloadActionBase, whose perform does nothing, and
 * call super before their own work: opening store or beta pages, starting the feedback screen,
 * adding an account through the application's account manager, or turning on threads.
 * CombineAction runs several actions in order. CustomPlateAction reads the tapped button's payload
 * from the plate's custom info and turns it into an intent, a payload action or a navigator route,
 * in that order of preference.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.MailApplication;
import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.RbHostProvider;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.PlayMarketIntentCreator;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.logic.plates.CustomPlateButtonAction;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.IntentUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UriUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public abstract class PlatePendingAction {
    public static final Log LOG = Log.getLog("PlatePendingAction");

    /**
     * Does nothing; usable wherever an action is required but none should run.
     */
    public static class Stub extends PlatePendingAction {
        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
        }
    }

    /**
     * Shared base with an empty perform, so subclasses that call super.perform get no side effect
     * from it.
     */
    abstract static class PayloadActionBase extends PlatePendingAction {
        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
        }
    }

    public static class CombineAction extends PayloadActionBase {
        private final List actions;

        public CombineAction(PlatePendingAction... actions) {
            // Keeps the varargs order; perform runs the actions one after another with the same
            // activity and plate, so an exception in one stops the rest.
            this.actions = Arrays.asList(actions);
        }

        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
            Iterator iterator = this.actions.iterator();
            while (iterator.hasNext()) {
                PlatePendingAction action = (PlatePendingAction) iterator.next();
                action.perform(activity, plate);
            }

        }
    }

    public static class TryBeta extends PayloadActionBase {

        private void openBetaTesting(FragmentActivity activity) {
            // The testing page URL is built from this app's package name and opened in a custom
            // tab.
            String url = "https://play.google.com/apps/testing/" + activity.getPackageName();
            new CustomTab(url).open(activity);
        }

        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
            super.perform(activity, plate);
            openBetaTesting(activity);
        }
    }

    public static class CustomPlateAction extends PlatePendingAction {
        /**
         * Chooses which button of the plate's custom info this action handles.
         */
        private PlatePendingAction.CustomPlateAction.ActionResolver resolver;

        public CustomPlateAction(PlatePendingAction.CustomPlateAction.ActionResolver resolver) {
            this.resolver = resolver;
        }

        public static PlatePendingAction.CustomPlateAction closeButtonAction() {
            // The three factories differ only in which button of the custom info the resolver
            // picks.
            return new PlatePendingAction.CustomPlateAction(new PlatePendingAction.CustomPlateAction.ButtonActionResolver(PlatePendingAction.CustomPlateAction.ButtonActionResolver.ButtonType.CLOSE));
        }

        public static PlatePendingAction.CustomPlateAction primaryButtonAction() {
            return new PlatePendingAction.CustomPlateAction(new PlatePendingAction.CustomPlateAction.ButtonActionResolver(PlatePendingAction.CustomPlateAction.ButtonActionResolver.ButtonType.PRIMARY));
        }

        public static PlatePendingAction.CustomPlateAction secondaryButtonAction() {
            return new PlatePendingAction.CustomPlateAction(new PlatePendingAction.CustomPlateAction.ButtonActionResolver(PlatePendingAction.CustomPlateAction.ButtonActionResolver.ButtonType.SECONDARY));
        }

        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
            // A null button, e.g. when the plate has no custom info, makes the tap do nothing.
            CustomPlateInfo.Button button = this.resolver.resolveButton(plate);
            if (button != null) {
                PlatePendingAction.CustomPlateAction.CustomPlateButtonActionExecutor executor = new PlatePendingAction.CustomPlateAction.CustomPlateButtonActionExecutor(activity, plate, button);
                // The executor must get its context executor before execute, which does nothing
                // while that field is null.
                executor.setContextExecutor(new ActivityContextExecutor(activity));
                executor.execute();
            }
        }

        private static class CustomPlateButtonActionExecutor {
            private final FragmentActivity activity;
            private final Plate plate;
            private final CustomPlateInfo.Button button;
            private final Context context;
            /**
             * Whether tracking query parameters are appended to the intent URI or the link URL;
             * false when the payload or its link is missing.
             */
            private final boolean appendGet;
            private ContextExecutor contextExecutor;

            CustomPlateButtonActionExecutor(FragmentActivity activity, Plate plate, CustomPlateInfo.Button button) {
                this.activity = activity;
                this.plate = plate;
                this.button = button;
                if (button.getPayload() != null && button.getPayload().getLink() != null) {
                    this.appendGet = button.getPayload().getLink().getAppendGet();
                } else {
                    this.appendGet = false;
                }

                // The application context serves package queries, service lookup and tracking
                // parameters; the activity is kept for payload actions.
                this.context = activity.getApplicationContext();
            }

            private Uri appendTrackingParams(Uri uri, Context context) {
                // Collects platform-specific parameters from a host provider into an empty
                // builder, then merges that query into the given URI.
                Uri.Builder builder = new Uri.Builder();
                (new RbHostProvider(context, "track_adv", new HostProviderConfiguration(false, false, true))).getPlatformSpecificParams(builder);
                return UriUtils.mergeQueryParameters(uri, builder.build());
            }

            /**
             * Returns null when the button has no payload or no intent info; each other field of
             * the intent info is applied only when it is non-empty.
             */
            private Intent buildIntent() {
                if (this.button.getPayload() != null) {
                    CustomPlateInfo.ButtonPayload.IntentInfo info = this.button.getPayload().getIntentInfo();
                    if (info != null) {
                        // The intent starts from the declared action; URI, category, type,
                        // component and extras are layered on top.
                        Intent intent = new Intent(info.getAction());
                        if (!TextUtils.isEmpty(info.getUri())) {
                            Uri uriValue = Uri.parse(info.getUri());
                            // With appendGet true, the parsed URI has the tracking query merged in
                            // before it is set as data.
                            intent.setData(this.appendGet ? this.appendTrackingParams(uriValue, this.context) : uriValue);
                        }

                        if (!TextUtils.isEmpty(info.getCategory())) {
                            intent.addCategory(info.getCategory());
                        }

                        if (!TextUtils.isEmpty(info.getType())) {
                            intent.setType(info.getType());
                        }

                        if (!TextUtils.isEmpty(info.getComponentClassName())) {
                            // Without a component package, a fixed package constant is used
                            // together with the given class name.
                            String packageName = TextUtils.isEmpty(info.getComponentPackage()) ? "com.my.mail" : info.getComponentPackage();
                            ComponentName componentName = new ComponentName(packageName, info.getComponentClassName());
                            intent.setComponent(componentName);
                        }

                        if (info.getExtras().size() > 0) {
                            Iterator iterator = info.getExtras().entrySet().iterator();

                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                // Keys and values are cast to String, so every extra is passed as
                                // a string extra.
                                intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                            }
                        }

                        return intent;
                    }
                }

                return null;
            }

            private CustomPlateButtonAction getPayloadAction() {
                // Null when the button has no payload or the payload carries no action.
                return this.button.getPayload() != null ? this.button.getPayload().getAction() : null;
            }

            private String buildLinkUrl(CustomPlateInfo.ButtonPayload.Link link) {
                Uri uriValue = Uri.parse(link.getUrl());
                uriValue = this.appendGet ? this.appendTrackingParams(uriValue, this.context) : uriValue;
                return uriValue.toString();
            }

            private boolean canResolve(Intent intent) {
                // A failed package query counts as an empty result, so the intent is then treated
                // as unresolvable.
                List components = (List) PackageManagerUtil.from(this.context).queryActivities(intent, 0).onErrorReturn(Collections.emptyList()).perform();
                return !components.isEmpty();
            }

            private void startIntent(Intent intent) {
                // Starts the intent only when some activity can handle it; otherwise the
                // plate_intent asserter fails with the intent's description and nothing starts.
                if (this.contextExecutor != null && this.canResolve(intent)) {
                    // Resolution is checked with the application context, but the start goes
                    // through the activity's context executor.
                    this.contextExecutor.startActivity(intent);
                } else {
                    AsserterConfigFactory confFactory = Locator.locate(this.context, AsserterConfigFactory.class);
                    AsserterFactory.create(confFactory.createByName("plate_intent"))
                            .fail("Wrong plate intent", new RuntimeException("Wrong plate intent"), Descriptions.constant(intent.toString()));
                }

            }

            void execute() {
                // The intent is built before the context executor is checked, and the payload is
                // tried in a fixed order: intent info first, then payload action, then a link
                // routed by the Navigator on the main thread.
                Intent intent = this.buildIntent();
                if (this.contextExecutor != null) {
                    if (intent != null) {
                        this.startIntent(intent);
                    } else if (this.getPayloadAction() != null) {
                        // Payload actions get the activity, not the application context.
                        this.getPayloadAction().execute(this.plate, this.activity);
                    } else if (this.button.getPayload() != null && this.button.getPayload().getLink() != null) {
                        // The link URL, with tracking parameters when appendGet is set, is
                        // resolved asynchronously, and an observer holding the context executor
                        // runs the resulting pending action.
                        Locator.from(this.context).locate(Navigator.class)
                                .findPathFor(this.buildLinkUrl(this.button.getPayload().getLink()))
                                .observe(Schedulers.mainThread(), new PendingActionObserver(contextExecutor));
                    }
                }

            }

            void setContextExecutor(ContextExecutor contextExecutor) {
                this.contextExecutor = contextExecutor;
            }
        }

        private static class ButtonActionResolver implements PlatePendingAction.CustomPlateAction.ActionResolver {
            private final PlatePendingAction.CustomPlateAction.ButtonActionResolver.ButtonType type;

            public ButtonActionResolver(PlatePendingAction.CustomPlateAction.ButtonActionResolver.ButtonType type) {
                this.type = type;
            }

            @Override
            public CustomPlateInfo.Button resolveButton(Plate plate) {
                // A plate without custom info resolves to no button for every type.
                CustomPlateInfo info = plate.getCustomPlateInfo();
                if (info != null) {
                    switch (this.type) {
                        case PRIMARY:
                            return info.getPrimaryButton();
                        case SECONDARY:
                            return info.getSecondaryButton();
                        case CLOSE:
                            return info.getCloseButton();
                    }
                }

                return null;
            }

            enum ButtonType {
                PRIMARY,
                SECONDARY,
                CLOSE
            }
        }

        public interface ActionResolver {
            CustomPlateInfo.Button resolveButton(Plate plate);
        }
    }

    public static class OpenRuStore extends PayloadActionBase {

        /**
         * The target URL is read from the app configuration on each tap.
         */
        private Intent buildRuStoreIntent(Context context) {
            return IntentUtils.createViewIntent(ConfigurationRepository.from(context)
                    .getConfiguration().getRuStoreRateAppUrl());
        }

        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
            super.perform(activity, plate);
            // Calls the settings activity's hook for this store before the intent is started.
            BaseSettingsActivity.onOpenRuStore(activity);
            Intent rustoreIntent = buildRuStoreIntent(activity);
            // A missing store app is only logged at debug level, and the tap then has no visible
            // effect.
            try {
                activity.startActivity(rustoreIntent);
            } catch (ActivityNotFoundException e) {
                LOG.d("RuStore app is not found");
            }
        }
    }

    public static class OpenMarket extends PayloadActionBase {
        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
            super.perform(activity, plate);
            BaseSettingsActivity.onOpenMarket(activity);
            final String packageName = activity.getString(R.string.package_name);
            // The package name comes from a string resource, not from the running activity's
            // package.
            final Intent intentPlayMarket = new PlayMarketIntentCreator(activity)
                    .createIntent(packageName);
            activity.startActivity(intentPlayMarket);
        }
    }

    public static class OpenFeedback extends PayloadActionBase {
        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
            super.perform(activity, plate);
            // The Navigator builds the intent from the feedback action string resource, and the
            // DEFAULT category is added before it starts.
            Intent intent = Locator.from(activity).locate(Navigator.class).createIntentFromResource(R.string.action_feedback);
            intent.addCategory("android.intent.category.DEFAULT");
            activity.startActivity(intent);
        }
    }

    /**
     * Empty like Stub, but it extends PlatePendingAction directly rather than the payload base.
     */
    public static class DefaultClose extends PlatePendingAction {
        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
        }
    }

    public static class AddMailBox extends PayloadActionBase {
        private Bundle buildAccountBundle(Context context) {
            Bundle accountBundle = null;
            // There are three cases by the number of free email accounts found. Exactly one fills
            // in its login, account type and service. None skips the service chooser with the
            // default type and the generic service. Two or more leave the bundle null.
            Set<String> freeEmailAccounts = PlateShowRuleProvider.getFreeEmailAccounts(context);
            LOG.d("freeEmailAccounts : " + Arrays.toString(freeEmailAccounts.toArray()));
            Set<String> filtered = new HashSet<>(freeEmailAccounts);
            LOG.d("filtered : " + Arrays.toString(filtered.toArray()));
            boolean addedAccountOk = filtered.size() == 1;
            LOG.d("main criteria is ok : " + addedAccountOk);
            if (addedAccountOk) {
                accountBundle = new Bundle();
                // With exactly one element, the iterator's first value is that account.
                String newAccount = filtered.iterator().next();
                accountBundle.putString("add_account_login", newAccount);
                accountBundle.putBoolean("is_login_existing_account", false);
                accountBundle.putString("mailru_accountType",
                        Authenticator.resolveType
                                (newAccount, null, ConfigurationRepository.from(context).getConfiguration().getNewLoginSuppressedOauth())
                                .toString());
                accountBundle.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.fromAccount(newAccount).getService());
            } else if (filtered.size() == 0) {
                accountBundle = new Bundle();
                accountBundle.putBoolean("skip_service_chooser", true);
                accountBundle.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString());
                accountBundle.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.OTHER.getService());
            }
            LOG.d("Bundle : " + accountBundle);
            return accountBundle;
        }

        private void addMailBoxAccount(FragmentActivity activity) {
            Bundle accountBundle = this.buildAccountBundle(activity);
            ((MailApplication) activity.getApplicationContext()).getAccountManagerWrapper()
                    .addAccount("com.my.mail",
                            "ru.pelraro",
                            null,
                            accountBundle,
                            activity,
                            null,
                            null);
        }

        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
            super.perform(activity, plate);
            this.addMailBoxAccount(activity);
        }
    }

    public static class AddGoogle extends PayloadActionBase {

        private void addGoogleAccount(FragmentActivity activity) {
            Bundle accountBundle = new Bundle();
            Set<String> freeEmailAccounts = PlateShowRuleProvider.getGoogleEmailAccounts(activity);
            // Only a single found account is prefilled as the login; the OAuth type and the GOOGLE
            // service constant are set in every case.
            if (freeEmailAccounts.size() == 1) {
                accountBundle.putString("add_account_login", freeEmailAccounts.iterator().next());
                accountBundle.putBoolean("is_login_existing_account", false);
            }
            accountBundle.putString("mailru_accountType", Authenticator.Type.OAUTH.toString());
            accountBundle.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.GOOGLE.getService());

            ((MailApplication) activity.getApplicationContext())
                    .getAccountManagerWrapper()
                    .addAccount("com.my.mail", "ru.pelraro", null, accountBundle, activity, null, null);
        }


        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
            super.perform(activity, plate);
            addGoogleAccount(activity);
        }
    }

    public static class EnableThreads extends PayloadActionBase {

        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
            super.perform(activity, plate);
            ThreadPreferenceActivity.enableThreads(activity.getApplicationContext());
        }
    }


    public static class RequestPermissions extends PlatePendingAction {

        private final Permission permission;

        public RequestPermissions(Permission permission) {
            this.permission = permission;
        }

        @Override
        public void perform(@NonNull FragmentActivity activity, @NonNull Plate plate) {
            // Overrides perform directly and only asks the activity's permission delegate to
            // request this permission.
            new MailsFragment.ActivityPermissionDelegate(activity)
                    .requestPermission(permission);
        }
    }

    /**
     * Called by the plate action executor with the hosting activity and the tapped plate.
     */
    public abstract void perform(@NonNull FragmentActivity activity, @NonNull Plate plate);

}
