/*
 * Mutable bean for one address book contact, filled field by field through its setters. Identity
 * deliberately ignores id, names, birthday and other data: equals and hashCode use only the email
 * and the phone list, so two records with the same email and phones are interchangeable in
 * hash-based collections. The phone list has no setter and starts empty; callers fill it through
 * the live list that getPhones returns.
 */
package ru.pelraro.system.addressbook.domain.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A domain object representing a system address book data
 */
public class SystemContact {

    /**
     * Boxed so it reads null until setId is called, even though setId takes a primitive.
     */
    private Long mId;
    private String mThumbnailUri;
    private String mName;
    private String mLastName;
    private String mNick;
    private String mEmail;
    private String mDisplayName;
    private Date mBirthday;
    private String mConnectData;
    /**
     * Raw list, never reassigned; its contents take part in equals and hashCode.
     */
    private List mPhones = new ArrayList();

    public String getConnectData() {
        return mConnectData;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getNick() {
        return mNick;
    }

    /**
     * Returns the field itself, so adding to the result changes this contact and its hash.
     */
    public List getPhones() {
        return this.mPhones;
    }

    @Override
    public boolean equals(java.lang.Object that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        // Uses instanceof, so an instance of a subclass can compare equal to a plain contact.
        if (!(that instanceof SystemContact)) {
            return false;
        }
        final SystemContact systemContact = (SystemContact) that;
        // Two null emails count as equal; a null and a non-null email do not.
        if (mEmail == null) {
            if (systemContact.mEmail != null) {
                return false;
            }
        } else if (!mEmail.equals(systemContact.mEmail)) {
            return false;
        }

        // List equality is element-wise and order-sensitive, delegating to each element's equals.
        return this.mPhones.equals(systemContact.getPhones());
    }

    public String getThumbnailUri() {
        return mThumbnailUri;
    }

    public void setBirthday(Date date) {
        this.mBirthday = date;
    }

    @Nullable
    public Date getBirthday() {
        return mBirthday;
    }

    public Long getId() {
        return mId;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getName() {
        return mName;
    }

    public void setConnectData(String connectData) {
        this.mConnectData = connectData;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // A null email contributes 0. With a null email and no phones: j = 31, and the empty list
        // hashes to 1, giving 31 * 31 + 1 = 962.
        final int j = 31 + (mEmail == null ? i : mEmail.hashCode());

        return j * 31 + mPhones.hashCode();
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNick(String nick) {
        this.mNick = nick;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.mThumbnailUri = thumbnailUri;
    }

    @Override
    public String toString() {
        return "SystemContact{" + "mId=" + mId + ", mThumbnailUri='" + mThumbnailUri + '\''
                + ", mName='" + mName + '\'' + ", mLastName='" + mLastName + '\'' + ", mNick='"
                + mNick + '\'' + ", mEmail='" + mEmail + '\'' + ", mDisplayName='" + mDisplayName
                + '\'' + ", mBirthday=" + mBirthday + ", mConnectData='" + mConnectData + '\''
                + ", mPhones=" + mPhones + '}';
    }
}
