/*
 * Represents a contact as an ORMLite table row and as the values a content provider exposes, with
 * phones and socials loaded eagerly as foreign collections. Values come in through one of the
 * constructors or through the nested Builder, which checks a birthday and packs it into a
 * delimited string. Labels are stored as one joined string and split back on demand. The display
 * name, the search-word strings and the split label list are computed lazily from the stored
 * fields and cached in instance fields. Search words are built by splitting names or the email
 * local part and writing each piece and its Retranslator form between "*" dividers.
 */
package ru.pelraro.domain;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.dao.OrmLiteContactDao;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.utils.ParseUtils;
import ru.pelraro.utils.Retranslator;

/**
 * Implements MediaStore.MediaColumns for its column constants: _ID names the generated id column
 * and DATA names the avatar column. The uniqueCombo flags on email and account make that pair
 * unique in the table.
 */
@SuppressWarnings("WeakerAccess")
@DatabaseTable(daoClass = OrmLiteContactDao.class, tableName = Contact.TABLE_NAME)
public class Contact implements Identifier<Long>, MediaStore.MediaColumns, Comparable<Contact>, Serializable, Copyable<Contact> {

    public static final String TABLE_NAME = "contact";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_ADDRESS = "address";
    public static final String COL_NAME_BIRTHDAY = "birthday";
    public static final String COL_NAME_BOSS = "boss";
    public static final String COL_NAME_COMMENT = "comment";
    public static final String COL_NAME_COMPANY = "company";
    public static final String COL_NAME_EMAIL = "email";
    public static final String COL_NAME_EMAIL_WORDS = "email_words";
    public static final String COL_NAME_GENDER = "gender";
    public static final String COL_NAME_JOB_TITLE = "job_title";
    public static final String COL_NAME_LAST_NAME = "lastname";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_NAME_WORDS = "name_words";
    public static final String COL_NAME_NICK = "display_name";
    public static final String COL_NAME_PHONE = "phone";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_LABELS = "labels";
    public static final String COL_NAME_SERVER_ID = "server_id";
    public static final String PRIORITY_INDEX = "priority_index";
    public static final String COL_NAME_SOCIALS = "socials";

    /**
     * The provider authority is read once when the class is initialised, so CONTENT_URI and both
     * MIME types stay the same for the life of the process.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ContactsProvider.Companion.getAuthority());
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + ContactsProvider.Companion.getAuthority() + ".contact";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + ContactsProvider.Companion.getAuthority() + ".contact";
    /**
     * The static block fills this map with each listed column mapped to itself. Phones and socials
     * live in their own tables and are not in it.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();
    /**
     * Closes every piece of a search-word string, which also opens with one, so pieces "a" and "b"
     * give "*a*b*".
     */
    public static final String WORDS_DIVIDER = "*";
    /**
     * Separates day, month and the optional year in the stored birthday, for example "5%3%1990" or
     * "5%3".
     */
    public static final String BIRTHDAY_DELIMITER = "%";
    /**
     * Joins labels into mLabels, so ["1", "2"] becomes "1;%;2".
     */
    public static final String LABEL_DELIMITER = ";%;";
    private static final long serialVersionUID = -3622413584336898623L;

    private static Pattern wordSplitPattern;
    private static Pattern emailPattern;

    static {
        PROJECTION_MAP.put(COL_NAME_PRIORITY, COL_NAME_PRIORITY);
        PROJECTION_MAP.put(COL_NAME_ACCOUNT, COL_NAME_ACCOUNT);
        PROJECTION_MAP.put(COL_NAME_NICK, COL_NAME_NICK);
        PROJECTION_MAP.put(COL_NAME_NAME, COL_NAME_NAME);
        PROJECTION_MAP.put(COL_NAME_LAST_NAME, COL_NAME_LAST_NAME);
        PROJECTION_MAP.put(COL_NAME_NAME_WORDS, COL_NAME_NAME_WORDS);
        PROJECTION_MAP.put(COL_NAME_EMAIL, COL_NAME_EMAIL);
        PROJECTION_MAP.put(COL_NAME_EMAIL_WORDS, COL_NAME_EMAIL_WORDS);
        PROJECTION_MAP.put(_ID, _ID);
        PROJECTION_MAP.put(COL_NAME_ADDRESS, COL_NAME_ADDRESS);
        PROJECTION_MAP.put(COL_NAME_COMMENT, COL_NAME_COMMENT);
        PROJECTION_MAP.put(COL_NAME_BIRTHDAY, COL_NAME_BIRTHDAY);
        PROJECTION_MAP.put(COL_NAME_COMPANY, COL_NAME_COMPANY);
        PROJECTION_MAP.put(COL_NAME_JOB_TITLE, COL_NAME_JOB_TITLE);
        PROJECTION_MAP.put(COL_NAME_GENDER, COL_NAME_GENDER);
        PROJECTION_MAP.put(COL_NAME_BOSS, COL_NAME_BOSS);
        PROJECTION_MAP.put(COL_NAME_LABELS, COL_NAME_LABELS);
        PROJECTION_MAP.put(COL_NAME_SERVER_ID, COL_NAME_SERVER_ID);

        // Splits on '@', whitespace, comma, semicolon, hyphen, dot or double quote. Consecutive
        // delimiters give empty pieces: "ivan..petrov" yields "ivan", "" and "petrov".
        wordSplitPattern = Pattern.compile("@|\\s|,|;|-|\\.|\"");
        // Greedy, so the captured local part runs up to the last '@'. Text without an '@' does not
        // match.
        emailPattern = Pattern.compile("^(.+)@.*");
    }

    /**
     * Cache of the labels as a list, not persisted. The list constructor sets it directly;
     * otherwise getSplittedLabels builds it.
     */
    private List<String> mSplittedLabels = null;

    /**
     * Starts as an empty ArrayList so the copy constructor can addAll into it. Eager loading
     * brings the phones in together with the contact.
     */
    @ForeignCollectionField(columnName = "phone", eager = true)
    private Collection<Phone> mPhones = new ArrayList<Phone>();

    @ForeignCollectionField(columnName = "socials", eager = true)
    private Collection<Social> mSocials;

    /**
     * Not a database column and changed only through setSelected, yet equals compares it.
     */
    private boolean mSelected = false;
    @DatabaseField(columnName = _ID, generatedId = true)
    private long mId;
    @DatabaseField(columnName = COL_NAME_EMAIL, uniqueCombo = true)
    private String mEmail;
    @DatabaseField(columnName = COL_NAME_EMAIL_WORDS)
    private String mEmailWords;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_LAST_NAME)
    private String mLastName;
    @DatabaseField(columnName = COL_NAME_NAME_WORDS)
    private String mNameWords;
    @DatabaseField(columnName = COL_NAME_NICK)
    private String mNick;
    @DatabaseField(columnName = COL_NAME_PRIORITY, indexName = PRIORITY_INDEX)
    private int mPriority;
    /**
     * Avatar location, stored in the DATA column inherited from MediaColumns.
     */
    @DatabaseField(columnName = MediaStore.MediaColumns.DATA)
    private String mAvatarUri;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_GENDER)
    private String mGender;
    @DatabaseField(columnName = COL_NAME_COMPANY)
    private String mCompany;
    @DatabaseField(columnName = COL_NAME_JOB_TITLE)
    private String mJobTitle;
    @DatabaseField(columnName = COL_NAME_BOSS)
    private String mBoss;
    @DatabaseField(columnName = COL_NAME_ADDRESS)
    private String mAddress;
    @DatabaseField(columnName = COL_NAME_COMMENT)
    private String mComment;
    @DatabaseField(columnName = COL_NAME_BIRTHDAY)
    private String mBirthday;
    @DatabaseField(columnName = COL_NAME_LABELS)
    private String mLabels;
    @DatabaseField(columnName = COL_NAME_SERVER_ID)
    private String mServerId;
    /**
     * Cache for getDisplayName, or the value the Builder supplies. It is not persisted and not
     * copied by the copy constructor, so a copy recomputes it.
     */
    private String mDisplayName;
    /**
     * Extra text held only in memory, set by the Builder or setConnectData.
     */
    private String mConnectData;

    public Contact() {
        // ORMLite needs a no-arg default constructor
    }

    /**
     * Builds a contact with no id yet. The search-word fields stay null, so getEmailWords and
     * getNameWords compute them on first use.
     */
    public Contact(String email, String name, String lastName, String nick, int priority, String account, String gender,
                   String company, String jobTitle, String boss, String address, String comment, String birthday,
                   List<String> labels, String mServerId) {
        mEmail = email;
        mName = name;
        mLastName = lastName;
        mNick = nick;
        mPriority = priority;
        mAccount = account;
        mGender = gender;
        mCompany = company;
        mJobTitle = jobTitle;
        mBoss = boss;
        mAddress = address;
        mComment = comment;
        mBirthday = birthday;
        // A null list leaves mLabels null, so getSplittedLabels then returns null.
        if (labels != null) {
            mLabels = TextUtils.join(LABEL_DELIMITER, labels);
        }
        // Keeps the caller's own list as the cache. Later changes to that list show in
        // getSplittedLabels but not in mLabels.
        mSplittedLabels = labels;
        mNameWords = null;
        mEmailWords = null;
        this.mServerId = mServerId;
    }

    /**
     * Restores every persisted column as stored, including id, avatar and the cached search words.
     * Labels arrive already joined.
     */
    public Contact(long id, String email, String emailWords, String name, String lastName, String nameWords,
                   String nick, int priority, String avatarUri, String account, String gender, String company,
                   String jobTitle, String boss, String address, String comment, String birthday,
                   String labels, String serverId) {
        mId = id;
        mEmail = email;
        mEmailWords = emailWords;
        mName = name;
        mLastName = lastName;
        mNameWords = nameWords;
        mNick = nick;
        mPriority = priority;
        mAvatarUri = avatarUri;
        mAccount = account;
        mGender = gender;
        mCompany = company;
        mJobTitle = jobTitle;
        mBoss = boss;
        mAddress = address;
        mComment = comment;
        mBirthday = birthday;
        mLabels = labels;
        mServerId = serverId;
    }

    /**
     * Picks the first non-empty choice: "lastName name", then name, then lastName, then nick, else
     * the email. For name "Ivan" and lastName "Petrov" this gives "Petrov Ivan". With nothing set
     * and a null email it returns "", so the result is never null.
     */
    public static String getDisplayName(String email, String name, String lastName, String nick) {
        String result = email;

        if (name != null && !name.equals("") && lastName != null && !lastName.equals("")) {
            result = lastName + " " + name;
        } else if (name != null && !name.equals("")) {
            result = name;
        } else if (lastName != null && !lastName.equals("")) {
            result = lastName;
        } else if (nick != null && !nick.equals("")) {
            result = nick;
        }

        if (result == null) {
            result = "";
        }

        return result;
    }

    // copy constructor
    public Contact(@NonNull Contact c) {
        // Copies the persisted fields and both label forms. The search words, display name,
        // connect data and selection are not copied, so the copy recomputes words and names lazily
        // and starts unselected.
        mId = c.mId;
        mAvatarUri = c.mAvatarUri;
        mEmail = c.mEmail;
        mName = c.mName;
        mLastName = c.mLastName;
        mNick = c.mNick;
        mPriority = c.mPriority;
        mAccount = c.mAccount;
        mGender = c.mGender;
        mCompany = c.mCompany;
        mJobTitle = c.mJobTitle;
        mBoss = c.mBoss;
        mAddress = c.mAddress;
        mComment = c.mComment;
        mBirthday = c.mBirthday;
        mLabels = c.mLabels;
        mSplittedLabels = c.mSplittedLabels;
        mSocials = c.mSocials;
        // Adds the same Phone objects into this contact's own list, so they still reference the
        // contact they came from. Socials, by contrast, share the source's collection reference.
        mPhones.addAll(c.getPhones());
        mServerId = c.mServerId;
    }

    /**
     * Package-level access points that let the Builder reuse the private range checks.
     */
    static boolean isValidDay(int day) {
        return isDayOfMonth(day);
    }

    static boolean isValidMonth(int month) {
        return isMonthOfYear(month);
    }

    private static String buildSearchWords(String localPartEmail, String[] words, String email) {
        final StringBuilder builder = new StringBuilder();

        builder.append(WORDS_DIVIDER);

        // The whole local part and its form are added only when a local part was passed and the
        // split gave more than one piece. getNameWords passes null, so it never gets this entry.
        if ((words.length > 1) && (localPartEmail != null)) {
            builder.append(localPartEmail + WORDS_DIVIDER);
            final Retranslator retrans = Retranslator.getInstance();
            builder.append(retrans.getRussianText(localPartEmail) + WORDS_DIVIDER);
        }

        for (String word : words) {
            builder.append(word + WORDS_DIVIDER);
            final Retranslator retrans = Retranslator.getInstance();
            builder.append(retrans.getRussianText(word) + WORDS_DIVIDER);
        }

        // Lowercasing happens here, which is why getNameWords can pass the display name in its
        // original case.
        builder.append(email.toLowerCase() + WORDS_DIVIDER);
        final Retranslator retrans = Retranslator.getInstance();
        builder.append(retrans.getRussianText(email).toLowerCase() + WORDS_DIVIDER);

        return builder.toString();
    }

    private static String buildSearchWordsFrom(String[] words, String email) {
        return buildSearchWords(null, words, email);
    }

    /**
     * Lowercases the email, takes the part before the last '@' and splits it into search pieces.
     * An email with no '@' returns "", and a null email throws on toLowerCase.
     */
    public static String getEmailWords(String email) {
        String words = "";
        String lowerEmail = email.toLowerCase();

        Matcher matcher = emailPattern.matcher(lowerEmail);
        if (matcher.find()) {
            String localPartEmail = matcher.group(1);
            words = buildSearchWords(localPartEmail, wordSplitPattern.split(localPartEmail), lowerEmail);
        }

        return words;
    }

    /**
     * Splits the lowercased display name and passes the name itself in the email slot, so the
     * whole lowercased name closes the string. For example, "Petrov Ivan" gives
     * "*petrov*R1*ivan*R2*petrov ivan*R3*".
     */
    public static String getNameWords(String displayName) {
        return buildSearchWordsFrom(wordSplitPattern.split(displayName.toLowerCase()), displayName);
    }

    /**
     * Возвращает true, если день от 1 до 31
     *
     * @param day день
     * @return true, если день от 1 до 31
     */
    private static boolean isDayOfMonth(int day) {
        return 1 <= day && day <= 31;
    }

    /**
     * Возвращает true, если месяц от 1 до 12
     *
     * @param month месяц
     * @return true, если месяц от 1 до 12
     */
    private static boolean isMonthOfYear(int month) {
        return 1 <= month && month <= 12;
    }

    /**
     * Compares every persisted field plus selection, display name, connect data and split labels.
     * The search-word fields, phones and socials are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Contact contact = (Contact) o;

        return mId == contact.mId &&
                mPriority == contact.mPriority &&
                mSelected == contact.mSelected &&
                Objects.equals(mEmail, contact.mEmail) &&
                Objects.equals(mName, contact.mName) &&
                Objects.equals(mLastName, contact.mLastName) &&
                Objects.equals(mNick, contact.mNick) &&
                Objects.equals(mAvatarUri, contact.mAvatarUri) &&
                Objects.equals(mAccount, contact.mAccount) &&
                Objects.equals(mGender, contact.mGender) &&
                Objects.equals(mCompany, contact.mCompany) &&
                Objects.equals(mJobTitle, contact.mJobTitle) &&
                Objects.equals(mBoss, contact.mBoss) &&
                Objects.equals(mAddress, contact.mAddress) &&
                Objects.equals(mComment, contact.mComment) &&
                Objects.equals(mBirthday, contact.mBirthday) &&
                Objects.equals(mLabels, contact.mLabels) &&
                Objects.equals(mServerId, contact.mServerId) &&
                Objects.equals(mSplittedLabels, contact.mSplittedLabels) &&
                Objects.equals(mDisplayName, contact.mDisplayName) &&
                Objects.equals(mConnectData, contact.mConnectData);
    }

    /**
     * Hashes only id, email and account, all of which equals also compares, so equal contacts hash
     * alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mId, mEmail, mAccount);
    }

    // Getters
    public String getAccount() {
        return mAccount;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getAvatarUri() {
        return mAvatarUri;
    }

    /**
     * Gets contact birthday
     *
     * @return birthday or null if no birthday or birthday string is not parsable
     */
    @Nullable
    public Birthday getBirthday() {
        // Accepts "day%month" or "day%month%year", with day 1 to 31 and month 1 to 12. There is no
        // per-month check, so "31%2" passes. An empty string splits into nothing and gives null.
        if (mBirthday == null) {
            return null;
        }

        String[] dmy = TextUtils.split(mBirthday, BIRTHDAY_DELIMITER);
        if (!(dmy.length == 2 || dmy.length == 3)) {
            return null;
        }
        int day = ParseUtils.parseIntOrDefault(dmy[0], -1);
        int month = ParseUtils.parseIntOrDefault(dmy[1], -1);
        if (!isDayOfMonth(day) || !isMonthOfYear(month)) {
            return null;
        }
        // parseIntOrDefault gives -1 for an unparsable year, which drops only the year. So "5%3%x"
        // still gives day 5, month 3.
        if (dmy.length == 3) {
            int year = ParseUtils.parseIntOrDefault(dmy[2], -1);
            if (year != -1) {
                return new Birthday(day, month, Integer.valueOf(year));
            }
        }
        return new Birthday(day, month);
    }

    public String getBirthdayString() {
        return mBirthday;
    }

    public String getBoss() {
        return mBoss;
    }

    public String getComment() {
        return mComment;
    }

    public String getCompany() {
        return mCompany;
    }

    public String getConnectData() {
        return mConnectData;
    }

    /**
     * Computed once from the email and name fields, unless the Builder or setDisplayName already
     * supplied a value. The name and email setters do not clear it.
     */
    public String getDisplayName() {
        if (mDisplayName == null) {
            mDisplayName = getDisplayName(mEmail, mName, mLastName, mNick);
        }
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getGender() {
        return mGender;
    }

    public String getJobTitle() {
        return mJobTitle;
    }

    /**
     * Возвращает список ярлыков в виде строки, разделенной ";%;"
     *
     * @return список ярлыков, разделенных ";%;" (пример: "1;%;2;%;3")
     */
    @Nullable
    public String getLabelsString() {
        return mLabels;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getName() {
        return mName;
    }

    public String getNick() {
        return mNick;
    }

    public Collection<Phone> getPhones() {
        return mPhones;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getServerId() {
        return mServerId;
    }

    public Collection<Social> getSocials() {
        return mSocials;
    }

    @Nullable
    public List<String> getSplittedLabels() {
        // Without joined labels this returns null. Otherwise the joined string is split once and
        // cached as a fixed-size list.
        if (mLabels == null) {
            return null;
        }

        if (mSplittedLabels == null) {
            // An empty mLabels gives an empty list, and "1;%;2" gives ["1", "2"].
            mSplittedLabels = Arrays.asList(TextUtils.split(mLabels, LABEL_DELIMITER));
        }

        //noinspection ReturnOfCollectionOrArrayField
        return mSplittedLabels;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void setAvatarUri(String avatarUri) {
        mAvatarUri = avatarUri;
    }

    public void setConnectData(String connectData) {
        mConnectData = connectData;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNick(String nick) {
        mNick = nick;
    }

    public void setPhones(Collection<Phone> phones) {
        mPhones = phones;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setSocials(Collection<Social> socials) {
        mSocials = socials;
    }

    @SuppressLint("FieldGetter")
    @Override
    public String toString() {
        return getDisplayName() + "<" + getEmail() + ">";
    }

    /**
     * Orders by email alone, so both emails must be non-null.
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public int compareTo(Contact otherContact) {
        return mEmail.compareTo(otherContact.getEmail());
    }

    /**
     * Satisfies Copyable through the copy constructor.
     */
    @Override
    public Contact copy() {
        return new Contact(this);
    }

    /**
     * Boxes the primitive id. A contact built by the list constructor and not yet stored has 0.
     */
    @Override
    public Long getId() {
        return mId;
    }

    /**
     * Computed from mEmail only when no value was loaded from the database. The result is kept
     * even if the email changes later.
     */
    public String getEmailWords() {
        if (mEmailWords == null) {
            mEmailWords = getEmailWords(mEmail);
        }
        return mEmailWords;
    }

    /**
     * Built from getDisplayName, so when the Builder supplied a display name, that name drives
     * these words rather than the name fields.
     */
    public String getNameWords() {
        if (mNameWords == null) {
            mNameWords = getNameWords(getDisplayName());
        }
        return mNameWords;
    }

    /**
     * Unboxes the argument, so a null id throws NullPointerException.
     */
    @Override
    public void setId(Long id) {
        mId = id;
    }

    /**
     * Collects values for the list constructor, with the email fixed at construction. Display name
     * and connect data, which that constructor lacks, are applied after it in build.
     */
    public static class Builder {
        final private String email;
        private String name;
        private String lastName;
        private List labels = null;
        private String displayName;
        private String nick;
        private int priority;
        private String account;
        private String gender;
        private String company;
        private String jobTitle;
        private String boss;
        private String address;
        private String comment;
        private String birthday;
        private String connectData;
        private String serverId;

        public Builder(@NonNull String email) {
            this.email = email;
        }

        public Contact build() {
            Contact contact = new Contact(email, name, lastName, nick, priority, account, gender, company, jobTitle,
                    boss, address, comment, birthday, labels, serverId);
            contact.setDisplayName(displayName);
            contact.setConnectData(connectData);
            return contact;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        /**
         * Stores "day%month", plus "%year" only when year is above 0. An invalid day or month
         * leaves any earlier birthday unchanged. For example, (5, 3, 1990) gives "5%3%1990" and
         * (5, 3, 0) gives "5%3".
         */
        public Builder setBirthday(int day, int month, int year) {
            if (isValidDay(day) && isValidMonth(month)) {
                StringBuilder sb = new StringBuilder();
                sb.append(day);
                sb.append(BIRTHDAY_DELIMITER);
                sb.append(month);
                if (year > 0) {
                    sb.append(BIRTHDAY_DELIMITER);
                    sb.append(year);
                }
                birthday = sb.toString();
            }
            return this;
        }

        public Builder setBoss(String boss) {
            this.boss = boss;
            return this;
        }

        public Builder setComment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder setConnectData(String connectData) {
            this.connectData = connectData;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setCompany(String company) {
            this.company = company;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
            return this;
        }

        /**
         * The list is passed on by reference, so the built contact uses it as its split-label
         * cache.
         */
        public Builder setLabels(List<String> labels) {
            this.labels = labels;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setNick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }
    }
}
