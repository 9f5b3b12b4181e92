/*
 * Defines the chain of login waiting stages, each with a timeout in seconds, a string resource and
 * the stage that follows it.
 */
package ru.pelraro.authorizesdk.auth.request;

import javax.annotation.Nullable;

import ru.pelraro.auth.R;

public enum ProgressStep {

    /**
     * Declared in reverse so each constructor argument names a constant already initialized; a
     * forward reference would not compile here. CHECK_YOUR_INTERNET ends the chain with null.
     */
    CHECK_YOUR_INTERNET(40, R.string.check_your_internet, null),
    SOMETHING_GO_WRONG(10, R.string.something_go_wrong, CHECK_YOUR_INTERNET),
    STILL_WAITING_SERVER(5, R.string.still_waiting_for_server, SOMETHING_GO_WRONG),
    WAITING_SERVER(5, R.string.waiting_for_server, STILL_WAITING_SERVER),
    STILL_CHECKING(2, R.string.still_checking, WAITING_SERVER),
    CHECK_CREDENTIALS(2, R.string.checking_credentials, STILL_CHECKING),
    CONNECTING(1, R.string.connecting, CHECK_CREDENTIALS);

    private ProgressStep mNextStep;

    private int mTimeout;
    private int mStrRes;

    ProgressStep(int timeout, int strRes, ProgressStep nextStep){
        mTimeout = timeout;
        mStrRes = strRes;
        mNextStep = nextStep;
    }

    /**
     * Returns null only for CHECK_YOUR_INTERNET.
     */
    public @Nullable ProgressStep getNextStep(){
        return mNextStep;
    }

    public int getStrRes(){
        return mStrRes;
    }

    /**
     * Whole seconds; ProgressLoginCmd passes this with TimeUnit.SECONDS.
     */
    public int getTimeout(){
        return mTimeout;
    }
}
