/*
 * Sets fixed build-level identifiers in static config holders: the database content authority,
 * system address book name, address book label and authenticator account type. It also sets the
 * test-build flag from BuildConfig.
 */
package ru.pelraro.setup;

import ru.pelraro.AuthenticatorBuildConfig;
import ru.pelraro.database.DatabaseConfig;
import ru.pelraro.domain.AddressBookConfig;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.system.addressbook.domain.SystemAddressBookConfig;
import ru.pelraro.test_recognition.TestRecognition;

public class SetUpBuildConfigDependencies {

    public static void configureDependencies() {
        DatabaseConfig.setAuthority("com.my.mailbox.content");
        SystemAddressBookConfig.setAddressBookName("com.my.mail");
        AddressBookConfig.Companion.setLabel("com.my.mailbox.contacts");
        AuthenticatorBuildConfig.setAccountType("com.my.mail");

        TestRecognition.setTest(BuildConfig.IS_TEST_BUILD);
    }
}
