/*
 * Mutable, serializable holder for the fields gathered during sign-up. Screens pass it between
 * each other as an intent extra. Most members are plain getters and setters. getEmail and
 * hasKnownPhone derive values from the stored fields. parentEmail being non-null marks a child
 * registration.
 */
package ru.pelraro.registration.ui;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Log;

public class AccountData implements Serializable {
    /**
     * Fixed so serialized instances still deserialize across builds; changing it breaks reading of
     * already serialized objects.
     */
    private static final long serialVersionUID = 3339770544343313221L;

    private static final Log LOG = Log.getLog("AccountData");

    /**
     * A non-null value is what BaseAccountDataFragment.isChildRegFlow treats as a child
     * registration.
     */
    private String parentEmail;

    /**
     * Each constant carries the lowercase string returned by getStringValue, for example WOMAN
     * gives "female".
     */
    public enum Sex {
        MAN("male"), WOMAN("female");

        private final String VALUE;

        Sex(String value) {
            VALUE = value;
        }

        public String getStringValue() {
            return VALUE;
        }
    }

    private String mLogin;

    private String mUserName;

    private String mPassword;

    private String mSurName;

    private Sex mSex;

    private Calendar mDate;

    private String mRegistrationDomain;

    /**
     * Ads opt-in defaults to true until setSendMeAds changes it.
     */
    private boolean mSendMeAds = true;

    private String mPhone;

    private String mCode;

    private String mCookie;

    private String mId;

    private String mJwsVerification;

    private String mAdditEmail;

    /**
     * Starts as an empty list so hasKnownPhone works before setFieldsToHide is called; setting
     * null would make contains throw.
     */
    private List<String> mFieldsToHide = Collections.emptyList();

    private String mSignupPrepareToken;

    private boolean mUseExtendedSignup;

    public AccountData(String userName, String surName, Calendar date, Sex sex, String login, String registrationDomain, String password) {
        mUserName = userName;
        mSurName = surName;
        mDate = date;
        mSex = sex;
        mLogin = login;
        mRegistrationDomain = registrationDomain;
        mPassword = password;
    }

    public String getAdditEmail() {
        return mAdditEmail;
    }

    public String getCode() {
        return mCode;
    }

    public String getCookie() {
        return mCookie;
    }

    public Calendar getDate() {
        return mDate;
    }

    public String getEmail() {
        return mLogin + "@" + mRegistrationDomain;
    }

    public List<String> getFieldsToHide() {
        return mFieldsToHide;
    }

    public String getId() {
        return mId;
    }

    public String getJwsVerification() {
        return mJwsVerification;
    }

    public String getLogin() {
        return mLogin;
    }

    public String getParentEmail() {
        return parentEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getRegistrationDomain() {
        return mRegistrationDomain;
    }

    public Sex getSex() {
        return mSex;
    }

    public String getSignupPrepareToken() {
        return mSignupPrepareToken;
    }

    public String getSurName() {
        return mSurName;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * True only when the list of fields to hide contains the exact string "phone".
     */
    public boolean hasKnownPhone() {
        return mFieldsToHide.contains("phone");
    }

    public boolean isSendMeAds() {
        return mSendMeAds;
    }

    public boolean isUseExtendedSignup() {
        return mUseExtendedSignup;
    }

    /**
     * Overwrites the same seven fields as the constructor; phone, code, cookie, tokens and the
     * other fields keep their values.
     */
    public void setAccountData(String userName, String surName, Calendar date, Sex sex, String login, String regDomain, String password) {
        mUserName = userName;
        mSurName = surName;
        mDate = date;
        mSex = sex;
        mLogin = login;
        mRegistrationDomain = regDomain;
        mPassword = password;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }

    public void setDate(Calendar date) {
        mDate = date;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through here.
     */
    public void setFieldsToHide(List<String> fields) {
        mFieldsToHide = fields;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setJwsVerification(String jwsVerification) {
        this.mJwsVerification = jwsVerification;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    public void setParentEmail(String parentEmail) {
        this.parentEmail = parentEmail;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setSendMeAds(boolean sendMeAds) {
        mSendMeAds = sendMeAds;
    }

    public void setSex(Sex sex) {
        mSex = sex;
    }

    public void setSignupPrepareToken(String signupPrepareToken) {
        mSignupPrepareToken = signupPrepareToken;
    }

    public void setSurName(String surName) {
        mSurName = surName;
    }

    public void setUseExtendedSignup(boolean useExtendedSignup) {
        mUseExtendedSignup = useExtendedSignup;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
