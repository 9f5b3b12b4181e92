package ru.pelraro.logic.content.ad;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Account data sent as ad targeting parameters, each with the account user-data key it is read
 * from (the age parameter is read from the stored birth date).
 */
enum AdParamsKeys {
    AGE(MailboxProfile.ACCOUNT_BIRTHDATE),
    GENDER(MailboxProfile.ACCOUNT_GENDER);

    private final String userDataKey;

    AdParamsKeys(String userDataKey) {
        this.userDataKey = userDataKey;
    }

    String userData() {
        return userDataKey;
    }
}
