/*
 * Holds one contact's data unchanged from create until it is read back through the getters.
 * Nothing is validated, so any string field may be null.
 */
package ru.pelraro.system.addressbook.data.sync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One contact as written to the system address book: names, nickname, email, avatar url, the
 * server id kept as the raw contact's source id, and its phones.
 */
public final class RawContact {

    private final String firstName;
    private final String displayName;
    private final String lastName;
    private final String nickname;
    private final String email;
    private final String avatarUrl;
    private final long serverId;
    private final List<RawContactPhone> phones;

    /**
     * The constructor is private, so create is the only way to build one.
     */
    private RawContact(String firstName, String displayName, String lastName, String nickname,
                       String email, String avatarUrl, long serverId, List<RawContactPhone> phones) {
        this.firstName = firstName;
        this.displayName = displayName;
        this.lastName = lastName;
        this.nickname = nickname;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.serverId = serverId;
        // Phones are copied into a new ArrayList, so later changes to the caller's list don't show
        // here; null becomes an empty immutable list.
        this.phones = phones == null ? Collections.<RawContactPhone>emptyList() : new ArrayList<>(phones);
    }

    public static RawContact create(String firstName, String displayName, String lastName, String nickname,
                                    String email, String avatarUrl, long serverId, List<RawContactPhone> phones) {
        return new RawContact(firstName, displayName, lastName, nickname, email, avatarUrl, serverId, phones);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getServerId() {
        return serverId;
    }

    /**
     * Returns the held list itself: the copied ArrayList can be changed through it, while the
     * empty list from a null input throws on change.
     */
    public List<RawContactPhone> getPhones() {
        return phones;
    }

    /**
     * A phone number with its ContactsContract phone type.
     */
    public static final class RawContactPhone {
        /**
         * Number kept as given, with no formatting or validation.
         */
        private final String number;
        /**
         * Type kept as given; nothing checks it against the phone type constants.
         */
        private final int type;

        public RawContactPhone(String number, int type) {
            this.number = number;
            this.type = type;
        }

        public String getNumber() {
            return number;
        }

        public int getType() {
            return type;
        }
    }
}
