/*
 * Chains many regex-based parsers behind a single VariableParser entry point. The constructor
 * builds the fixed parser array from one Context. parse then offers the uri to each parser in
 * array order and returns the first non-null Variable. VariableEntity calls this entry point.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.markdown.variable.Variable;

public class CompositeVariableParser implements VariableParser {

    /**
     * Array order is the lookup order, so a parser placed earlier wins whenever two of them yield
     * a value for the same uri.
     */
    private final VariableParser[] parsers;

    public CompositeVariableParser(Context context) {
        // One wrapper is obtained here and handed to every constructor that takes one.
        // DaysRegisteredParser and OperatorCodeParser instead fetch their own wrapper on each
        // call.
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        // Parsers are created once per composite, and each keeps the Context for its whole
        // lifetime. Adding a parser here is what makes its uri resolvable.
        parsers = new VariableParser[]{
                new UnreadMessageParser(context),
                new SubscriptionsParser(context),
                new BuildFlavorParser(context),
                new PermissionsParser(context),
                new ThreadsEnabledParser(context),
                new CurrentFolderIdParser(context),
                new DaysRegisteredParser(context),
                new OperatorCodeParser(context),
                new MetaThreadsEnabledParser(context),
                new HasAnyPhoneParser(context, accountManager),
                new HasVerifiedPhoneParser(context, accountManager),
                new VerifiedPhoneParser(context, accountManager),
                new CurrentDomainParser(context),
                new HasCustomUserFolderParser(context),
                new BadKarmaSenderEmailParser(context),
                new HasFiltersParser(context, accountManager),
                new AccountTypeParser(context, accountManager),
                new NeedChangePasswordParser(context, accountManager),
                new DisablePasswordChangeParser(context, accountManager),
                new SecondFactorEnabledParser(context, accountManager),
                new CreatedViaVkcParser(context, accountManager),
                new BoundToVkParser(context, accountManager),
                new DisableParentalModeParser(context, accountManager),
                new ValidEmailsParser(context, accountManager),
                new ValidPhonesParser(context, accountManager),
                new PaymentCenterEnabledParser(context),
                new PaymentCenterUsedParser(context),
                new DarkThemeEnabledParser(context),
                new DarkThemeSettingsParser(context),
                new DarkThemeEnabledFromDesignParser(context),
                new DarkThemeEnabledByUserParser(context),
                new ToMyselfMetaThreadSupportedParser(context),
                new ToMyselfMetaThreadEnabledParser(context),
                new PinAppWidgetSupportedParser(context),
                new AppWidgetAdded(context),
                new StorageTotalSpaceParser(context),
                new StorageFreeSpaceParser(context),
                new StoragePercentFreeSpaceParser(context),
                new PackageInstalledParser(context),
                new UploadSystemContactsParser(context),
                new OnPremiseUpdateParser(context),
                new MailQuotasParser(context),
                new ContactExportIsEnabledParser(context),
                new CurrentThemeParser(context),
                new ThemeFeatureEnabledParser(context),
                new PortalEnabledParser(context),
                new SSLCertificatesInstalledParser(context),
                new DeliveryTypeParser(context),
                new AdsEnabledParser(context),
                new HasConnectionParser(context)
        };
    }

    @Nullable
    @Override
    public Variable parse(String uri) {
        // A null can mean either that the pattern did not match or that a matching parser had no
        // value. UnreadMessageParser and VerifiedPhoneParser both do the latter. Either way the
        // search continues with the next parser.
        for (VariableParser parser : parsers) {
            Variable out = parser.parse(uri);
            if (out != null) {
                return out;
            }
        }
        // The result is null when the array is exhausted, which VariableEntity turns into a
        // "cannot be parsed" exception.
        return null;
    }

}
