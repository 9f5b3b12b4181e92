package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Log;

/**
 * Stand-in start-up step for the libverify phone-verification SDK, which this build does not contain (the maker's SDK is not
 * served, and no code of the tree calls it): the step only records that the SDK is absent.
 */
public class SetUpLibverify implements SetUp {
    private static final Log LOG = Log.getLog("SetUpLibverify");

    @Override
    public void setUp(@NonNull MailApplication app) {
        LOG.i("the libverify phone-verification SDK is not part of this build; nothing to initialise");
    }
}
