/*
 * Describes one mailbox search as an immutable set of filters, built only through Builder, with
 * mutable counters and an id kept alongside. The filters travel several ways. createParams turns
 * the @Param-annotated fields into GET query pairs, and acceptVisitor replays the active filters
 * to a Visitor. writeToParcel and the Parcel constructor carry the whole state between components,
 * and ORMLite stores the generated id. The nested date classes hold calendar day, month and year,
 * and each forms its own query parameters. QueryParamsConverter and DateCalculatorFactory map flag
 * strings and dates between the legacy string and millisecond form and the Tornado boolean and
 * seconds form.
 */
package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.SearchQueueByCategoryKt;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.ServerParamsFactory;
import ru.pelraro.util.log.LogBuilder;

/**
 * Identity for equality and hashing comes from the filter values, while compareTo orders instances
 * by the stored _id. Two searches with identical filters but different ids are therefore equal yet
 * compare as non-zero.
 */
public class MailboxSearch implements Serializable, ServerParamsFactory, Parcelable, Identifier<Integer>, Comparable<MailboxSearch> {

    private static final long serialVersionUID = 4364143286930474003L;
    /**
     * Default search text set by Builder; acceptVisitor treats it like an empty string and reports
     * no text filter for it.
     */
    public static final String SEARCH_TEXT_ALL = "*";

    public static final String QUERY_PARAM_SEARCH_TEXT = "q_query";
    public static final String QUERY_PARAM_FLAG = "q_flag";
    /**
     * The legacy tri-state values are "2" for the positive state (flagged, unread, pinned) and "1"
     * for the negative one, while the attachment filter has only the positive "1". A null Boolean
     * field produces no value at all.
     */
    public static final String QUERY_PARAM_VALUE_ONLY_FLAGGED = "2";
    public static final String QUERY_PARAM_VALUE_ONLY_UN_FLAGGED = "1";
    public static final String QUERY_PARAM_READ = "q_read";
    public static final String QUERY_PARAM_VALUE_ONLY_UNREAD = "2";
    public static final String QUERY_PARAM_VALUE_ONLY_READ = "1";
    public static final String QUERY_PARAM_WITH_ATTACHMENTS = "q_attach";
    public static final String QUERY_PARAM_VALUE_ONLY_WITH_ATTACHMENTS = "1";
    public static final String QUERY_PARAM_PIN = "q_pin";
    public static final String QUERY_PARAM_VALUE_ONLY_PIN = "2";
    public static final String QUERY_PARAM_VALUE_ONLY_UN_PIN = "1";
    public static final String QUERY_PARAM_FROM = "q_from";
    public static final String QUERY_PARAM_TO = "q_to";
    public static final String QUERY_PARAM_SUBJECT = "q_subj";
    public static final String QUERY_PARAM_FOLDER = "q_folder";

    /**
     * Assigned by ORMLite on insert, and not part of equals or hashCode; copy() carries it over
     * explicitly because the copy constructor does not.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int _id;

    @Param(name = QUERY_PARAM_SEARCH_TEXT, method = HttpMethod.GET)
    private final String mSearchText;

    /**
     * The getterName strings must match the method names below exactly, because the parameter
     * value is taken from that getter instead of from the raw Boolean.
     */
    @Param(name = QUERY_PARAM_FLAG, method = HttpMethod.GET, useGetter = true, getterName = "getFlagQueryValue")
    private final Boolean mFlagged;

    @Param(name = QUERY_PARAM_READ, method = HttpMethod.GET, useGetter = true, getterName = "getUnreadQueryValue")
    private final Boolean mUnread;

    @Param(name = QUERY_PARAM_PIN, method = HttpMethod.GET, useGetter = true, getterName = "getPinQueryValue")
    private final Boolean mPin;

    @Param(name = QUERY_PARAM_WITH_ATTACHMENTS, method = HttpMethod.GET, useGetter = true, getterName = "getWithAttachmentsQueryValue")
    private final Boolean mWithAttachments;

    @Param(name = QUERY_PARAM_FROM, method = HttpMethod.GET)
    private final String mFrom;

    @Param(name = QUERY_PARAM_TO, method = HttpMethod.GET)
    private final String mTo;

    @Param(name = QUERY_PARAM_SUBJECT, method = HttpMethod.GET)
    private final String mSubject;

    /**
     * The value sent for the folder comes from getFolderQueryValue, so virtual folders are sent as
     * a search id string while real folders are sent as their numeric id.
     */
    @Param(name = QUERY_PARAM_FOLDER, method = HttpMethod.GET, useGetter = true, getterName = "getFolderQueryValue")
    private final MailBoxFolder mMailBoxFolder;

    private int mLoadedItemsCount = 0;
    private int mServerItemsCount = 0;

    @Param(method = HttpMethod.GET, type = Param.Type.COMPLEX_OBJECT)
    private final SearchBeginDate mBeginDate;

    @Param(method = HttpMethod.GET, type = Param.Type.COMPLEX_OBJECT)
    private final SearchEndDate mEndDate;

    /**
     * Boolean.TRUE unless the builder calls setWithoutThread. getWithThread also reads null as
     * true.
     */
    private final Boolean mWithThread;

    private final Boolean mIsNewSearchEnabled;

    /**
     * The two category fields are the only filter fields that are not final, but no method in this
     * class reassigns them after construction.
     */
    private MailItemTransactionCategory mTransactionCategory;

    private MailItemTransactionCategory mSearchCategory;

    @SuppressWarnings("unused")
    public static MailboxSearch createSearchForText(String searchText) {
        return new Builder().setSearchText(searchText).build();
    }

    @SuppressWarnings("unused")
    public static MailboxSearch createSearchForSubject(String subject) {
        return new Builder().setSubject(subject).build();
    }

    @SuppressWarnings("unused")
    public static MailboxSearch createSearchForFrom(String from) {
        return new Builder().setFrom(from).build();
    }

    /**
     * Combines a lowercased sender filter with the attachment-only flag; the search text stays at
     * the "*" default.
     */
    @SuppressWarnings("unused")
    public static MailboxSearch createSearchForFromWithAttachments(String from) {
        return new Builder()
                .setFrom(from)
                .setWithAttachments()
                .build();
    }

    @SuppressWarnings("unused")
    public static MailboxSearch createSearchForTo(String to) {
        return new Builder().setTo(to).build();
    }

    /**
     * Resolves the id to a folder and chooses exactly one boolean filter according to which
     * virtual folder kind the id belongs to. The checks run in a fixed order: flagged, then
     * attachments, then unread, then pinned.
     */
    @SuppressWarnings("unused")
    public static MailboxSearch createSearchForVirtualFolder(long searchId) {
        MailBoxFolder folder = VirtualFoldersContainer.getFolderById(searchId);
        Builder mSearchBuilder = new Builder().setFolder(folder);
        // A null folder skips this step. A shared folder turns threading off before the kind is
        // checked.
        if (folder != null && folder.isShared()) {
            mSearchBuilder.setWithoutThread();
        }
        if (VirtualFoldersContainer.isFlaggedVirtualFolder(searchId)) {
            return mSearchBuilder.setFlagged(true).build();
        } else if (VirtualFoldersContainer.isWithAttachmentsVirtualFolder(searchId)) {
            return mSearchBuilder.setWithAttachments().build();
        } else if (VirtualFoldersContainer.isUnreadVirtualFolder(searchId)) {
            return mSearchBuilder.setUnread(true).build();
        } else if (VirtualFoldersContainer.isPinnedMailsVirtualFolder(searchId)) {
            return mSearchBuilder.setPinned(true).build();
        } else {
            // Any id that is not one of the four recognised virtual folder kinds ends here, after
            // the builder work above has been discarded.
            throw new IllegalArgumentException("this method only for virtual folder(VirtualFoldersContainer.TYPE.FLAGGED, VirtualFoldersContainer.TYPE.UNREAD)");
        }
    }

    /**
     * Calendar.setTime followed by getTime yields a new Date with the same millisecond value, so
     * later changes to the caller's Date do not reach the builder. A null argument would fail
     * inside setTime, which is why the builder setters check for null first.
     */
    @SuppressWarnings("WeakerAccess")
    public static Date copyDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTime();
    }

    /**
     * Becomes true only once setServerItemsCount runs, so isInitialized tells whether the server
     * has reported a total yet. The copy constructor and the Parcel constructor leave it false.
     */
    private boolean mIsInitialized = false;

    /**
     * Calls one visitor method for each active filter, always in the same order, and finishes with
     * onVisitComplete. It returns the same visitor object so callers can read its result in one
     * expression.
     */
    public <T extends Visitor> T acceptVisitor(T visitor) {
        // Both the "*" default and an empty or null text count as no text filter. For example,
        // Builder().build() reaches onSearchText only if setSearchText was given a non-empty
        // value.
        if (!(SEARCH_TEXT_ALL.equals(mSearchText) || TextUtils.isEmpty(mSearchText))) {
            visitor.onSearchText(mSearchText);
        }
        if (!TextUtils.isEmpty(mFrom)) {
            visitor.onSearchFrom(mFrom);
        }
        if (!TextUtils.isEmpty(mTo)) {
            visitor.onSearchTo(mTo);
        }
        if (!TextUtils.isEmpty(mSubject)) {
            visitor.onSearchSubject(mSubject);
        }
        // Boolean filters are reported only when true, so a search built with setFlagged(false) or
        // setUnread(false) produces no visitor call, even though createParams still sends "1" for
        // it.
        if (mFlagged != null && mFlagged) {
            visitor.onSearchFlagged();
        }
        if (mPin != null && mPin) {
            visitor.onSearchPinned();
        }
        if (mUnread != null && mUnread) {
            visitor.onSearchUnread();
        }
        if (mWithAttachments != null && mWithAttachments) {
            visitor.onSearchWithAttachments();
        }
        // Virtual folder entries are already expressed by their boolean filter, so only real
        // folders reach onSearchFolder.
        if (mMailBoxFolder != null && !VirtualFoldersContainer.isVirtualFolderEntry(mMailBoxFolder)) {
            visitor.onSearchFolder(mMailBoxFolder);
        }
        // A date range is reported only when both ends are set; a lone begin or end date is
        // silently left out of the visit.
        if (mBeginDate != null && mEndDate != null) {
            visitor.onSearchBetweenDates(mBeginDate, mEndDate);
        }
        if (mTransactionCategory != null) {
            visitor.onSearchTransactionCategory(mTransactionCategory);
        }
        if (mSearchCategory != null) {
            visitor.onSearchCategory(mSearchCategory);
        }
        // Always called exactly once, after all filter callbacks, including when no filter was
        // reported.
        visitor.onVisitComplete();
        return visitor;
    }

    /**
     * The copy constructor copies every field except _id (and the initialized flag), so the id is
     * set here to keep the copy's compareTo position and database identity.
     */
    public MailboxSearch copy() {
        MailboxSearch search = new MailboxSearch(this);
        search._id = _id;
        return search;
    }

    @Override
    public List<NameValuePair> createParams() {
        return HttpMethod.parseGetParams(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares every filter field but ignores _id, the counters, the initialized flag, mWithThread
     * and mIsNewSearchEnabled. hashCode uses the same set, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MailboxSearch search = (MailboxSearch) o;

        if (!Objects.equals(mSearchText, search.mSearchText)) {
            return false;
        }
        if (!Objects.equals(mFlagged, search.mFlagged)) {
            return false;
        }
        if (!Objects.equals(mUnread, search.mUnread)) {
            return false;
        }
        if (!Objects.equals(mPin, search.mPin)) {
            return false;
        }
        if (!Objects.equals(mWithAttachments, search.mWithAttachments)) {
            return false;
        }
        if (!Objects.equals(mFrom, search.mFrom)) {
            return false;
        }
        if (!Objects.equals(mTo, search.mTo)) {
            return false;
        }
        if (!Objects.equals(mBeginDate, search.mBeginDate)) {
            return false;
        }
        if (!Objects.equals(mEndDate, search.mEndDate)) {
            return false;
        }
        // Folders are matched by id only, so two different MailBoxFolder instances with the same
        // id count as the same filter, which matches the id-based hash below.
        if (mMailBoxFolder == null) {
            if (search.mMailBoxFolder != null) {
                return false;
            }
        } else if (search.mMailBoxFolder == null || !mMailBoxFolder.getId().equals(search.mMailBoxFolder.getId())) {
            return false;
        }
        if (!Objects.equals(mTransactionCategory, search.mTransactionCategory)) {
            return false;
        }
        if (!Objects.equals(mSearchCategory, search.mSearchCategory)) {
            return false;
        }
        return Objects.equals(mSubject, search.mSubject);
    }

    public SearchBeginDate getBeginDate() {
        return mBeginDate;
    }

    /**
     * Serialises the search category with toJsonCategories, and returns null when no category is
     * set.
     */
    @SuppressWarnings("unused")
    @Nullable
    public String getCategoryQueryValue() {
        if (mSearchCategory == null) {
            return null;
        }

        return SearchQueueByCategoryKt.toJsonCategories(mSearchCategory);
    }

    public SearchEndDate getEndDate() {
        return mEndDate;
    }

    /**
     * Maps null to no parameter, true to "2" and false to "1", the same encoding as
     * QueryParamsConverter.FLAG_UNFLAG.
     */
    @SuppressWarnings("unused")
    @Nullable
    public String getFlagQueryValue() {
        return mFlagged == null ? null : mFlagged ? QUERY_PARAM_VALUE_ONLY_FLAGGED : QUERY_PARAM_VALUE_ONLY_UN_FLAGGED;
    }

    public Boolean getFlagged() {
        return mFlagged;
    }

    /**
     * Virtual folders return their search id string rather than the numeric id; a real folder
     * returns String.valueOf of its id, and a missing folder returns null.
     */
    @SuppressWarnings("unused")
    @Nullable
    public String getFolderQueryValue() {
        if (VirtualFoldersContainer.isVirtualFolderEntry(mMailBoxFolder)) {
            return VirtualFoldersContainer.getSearchIdString(mMailBoxFolder.getId());
        } else if (mMailBoxFolder == null) {
            return null;
        } else {
            return String.valueOf(mMailBoxFolder.getId());
        }
    }

    public String getFrom() {
        return mFrom;
    }

    /**
     * Null is read as false, so callers always get a non-null answer even for instances read from
     * a parcel that held null.
     */
    @SuppressWarnings("unused")
    public Boolean getIsNewSearchEnabled() {
        return mIsNewSearchEnabled != null && mIsNewSearchEnabled;
    }

    public int getLoadedItemsCount() {
        return mLoadedItemsCount;
    }

    public MailBoxFolder getMailBoxFolder() {
        return mMailBoxFolder;
    }

    public Boolean getPin() {
        return mPin;
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getPinQueryValue() {
        return mPin == null ? null : mPin ? QUERY_PARAM_VALUE_ONLY_PIN : QUERY_PARAM_VALUE_ONLY_UN_PIN;
    }

    @SuppressWarnings("unused")
    public MailItemTransactionCategory getSearchCategory() {
        return mSearchCategory;
    }

    @SuppressWarnings("unused")
    public String getSearchText() {
        return mSearchText;
    }

    @SuppressWarnings("unused")
    public int getServerItemsCount() {
        return mServerItemsCount;
    }

    public String getSubject() {
        return mSubject;
    }

    @SuppressWarnings("unused")
    public String getTo() {
        return mTo;
    }

    @SuppressWarnings("unused")
    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getTransactionCategoryQueryValue() {
        return mTransactionCategory == null ? null : mTransactionCategory.toString();
    }

    public Boolean getUnread() {
        return mUnread;
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getUnreadQueryValue() {
        // The read filter inverts the name: true (only unread) sends "2", and false (only read)
        // sends "1".
        return mUnread == null ? null : mUnread ? QUERY_PARAM_VALUE_ONLY_UNREAD : QUERY_PARAM_VALUE_ONLY_READ;
    }

    public Boolean getWithAttachments() {
        return mWithAttachments;
    }

    /**
     * Returns "1" only for true; false and null both produce no parameter, so there is no way to
     * request only messages without attachments.
     */
    @SuppressWarnings("unused")
    @Nullable
    public String getWithAttachmentsQueryValue() {
        if (mWithAttachments != null && mWithAttachments) {
            return QUERY_PARAM_VALUE_ONLY_WITH_ATTACHMENTS;
        }
        return null;
    }

    /**
     * Null and TRUE both give true, so threading is on unless setWithoutThread was called; the
     * result is never null despite the annotation.
     */
    @Nullable
    public Boolean getWithThread() {
        return mWithThread == null || mWithThread;
    }

    /**
     * Standard 31-multiplier accumulation over the same fields that equals compares; the folder
     * contributes its id hash rather than its own hash, matching the id-only folder comparison.
     */
    @Override
    public int hashCode() {
        int result = mSearchText != null ? mSearchText.hashCode() : 0;
        result = 31 * result + (mFlagged != null ? mFlagged.hashCode() : 0);
        result = 31 * result + (mPin != null ? mPin.hashCode() : 0);
        result = 31 * result + (mUnread != null ? mUnread.hashCode() : 0);
        result = 31 * result + (mWithAttachments != null ? mWithAttachments.hashCode() : 0);
        result = 31 * result + (mFrom != null ? mFrom.hashCode() : 0);
        result = 31 * result + (mTo != null ? mTo.hashCode() : 0);
        result = 31 * result + (mSubject != null ? mSubject.hashCode() : 0);
        result = 31 * result + (mBeginDate != null ? mBeginDate.hashCode() : 0);
        result = 31 * result + (mEndDate != null ? mEndDate.hashCode() : 0);
        result = 31 * result + (mMailBoxFolder != null ? mMailBoxFolder.getId().hashCode() : 0);
        result = 31 * result + (mTransactionCategory != null ? mTransactionCategory.hashCode() : 0);
        result = 31 * result + (mSearchCategory != null ? mSearchCategory.hashCode() : 0);
        return result;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public void setLoadedItemsCount(int loadedItemsCount) {
        mLoadedItemsCount = loadedItemsCount;
    }

    /**
     * Recording the server total also marks the search as initialized, so callers should set the
     * total once the first server response arrives.
     */
    public void setServerItemsCount(int serverItemsCount) {
        mServerItemsCount = serverItemsCount;
        mIsInitialized = true;
    }

    /**
     * Produces a LogBuilder object string; the subject and folder name are written as fixed text
     * rather than their values.
     */
    @NonNull
    @Override
    public String toString() {
        return new LogBuilder()
                .addObject("MailboxSearch")
                .addString("searchText", mSearchText)
                .addBool("flagged", mFlagged)
                .addBool("unread", mUnread)
                .addBool("pin", mPin)
                .addBool("withAttachments", mWithAttachments)
                .addString("from", mFrom)
                .addString("to", mTo)
                .addString("subject", "__SUBJECT_PLACEHOLDER__")
                .addString("beginDate", String.valueOf(mBeginDate))
                .addString("endDate", String.valueOf(mEndDate))
                .addString("transactionCategory", String.valueOf(mTransactionCategory))
                .addString("searchCategory", String.valueOf(mSearchCategory))
                .addString("mailBoxFolder", mMailBoxFolder == null ? "null" : "__FOLDER_NAME_PLACEHOLDER__")
                .endObject()
                .build();
    }

    /**
     * The write order here is a contract with the Parcel constructor at the end of the class: both
     * must list the same fields in the same order and with matching read/write methods, or every
     * later field would be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeString(this.mSearchText);
        dest.writeValue(this.mFlagged);
        dest.writeValue(this.mUnread);
        dest.writeValue(this.mPin);
        dest.writeValue(this.mWithAttachments);
        dest.writeString(this.mFrom);
        dest.writeString(this.mTo);
        dest.writeString(this.mSubject);
        // The folder goes through Java serialisation and the dates go through their own Parcelable
        // CREATORs; nullable Booleans and categories use writeValue, which keeps null distinct
        // from false.
        dest.writeSerializable(this.mMailBoxFolder);
        dest.writeInt(this.mLoadedItemsCount);
        dest.writeInt(this.mServerItemsCount);
        dest.writeParcelable(this.mBeginDate, flags);
        dest.writeParcelable(this.mEndDate, flags);
        dest.writeValue(this.mWithThread);
        dest.writeValue(this.mIsNewSearchEnabled);
        dest.writeValue(this.mTransactionCategory);
        dest.writeValue(this.mSearchCategory);
    }

    /**
     * Copies each builder value as is, except the dates. getBeginDate and getEndDate convert the
     * builder's Date into day, month and year, so any time of day is dropped here.
     */
    private MailboxSearch(Builder builder) {
        mSearchText = Builder.getSearchText(builder);
        mFlagged = Builder.getFlagged(builder);
        mUnread = Builder.getUnread(builder);
        mWithAttachments = Builder.getWithAttachments(builder);
        mPin = Builder.getPinned(builder);
        mFrom = Builder.getFrom(builder);
        mTo = Builder.getTo(builder);
        mSubject = Builder.getSubject(builder);
        mMailBoxFolder = Builder.getFolder(builder);
        mBeginDate = builder.getBeginDate();
        mEndDate = builder.getEndDate();
        mTransactionCategory = Builder.getTransactionCategory(builder);
        mSearchCategory = Builder.getSearchCategory(builder);
        mWithThread = Builder.getWithThread(builder);
        mIsNewSearchEnabled = Builder.getIsNewSearchEnabled(builder);
    }

    /**
     * Orders searches by ascending database id; searches not yet stored all share the default id 0
     * and compare equal.
     */
    @Override
    public int compareTo(MailboxSearch another) {
        return getId() - another.getId();
    }

    @Override
    public Integer getId() {
        return _id;
    }

    @Override
    public void setId(Integer id) {
        _id = id;
    }

    /**
     * Collects filter values with mutable setters and hands them to the private MailboxSearch
     * constructor through the static package-level accessors below. Each setter returns this for
     * chaining, and a builder can be reused to produce several instances.
     */
    @SuppressWarnings("WeakerAccess")
    public static class Builder {
        /**
         * The text defaults to match-all; calling setSearchText(null) replaces it with null, which
         * acceptVisitor treats the same way.
         */
        private String mSearchText = SEARCH_TEXT_ALL;
        private Boolean mFlagged = null;
        private Boolean mUnread = null;
        private Boolean mWithAttachments = null;
        private Boolean mPinned = null;
        private String mFrom = null;
        private String mTo = null;
        private String mSubject = null;
        /**
         * Threading defaults on and the new-search flag defaults off, so a plain build() yields
         * getWithThread true and getIsNewSearchEnabled false.
         */
        private Boolean mWithThread = Boolean.TRUE;
        private Boolean mIsNewSearchEnabled = Boolean.FALSE;
        /**
         * Holds the folder object itself, not an id, and is passed through unchanged to the
         * search.
         */
        private MailBoxFolder mFolderId;
        private Date mBeginDate;
        private Date mEndDate;
        private MailItemTransactionCategory mTransactionCategory;
        private MailItemTransactionCategory mSearchCategory;

        static MailItemTransactionCategory getSearchCategory(Builder builder) {
            return builder.mSearchCategory;
        }

        static String getSearchText(Builder builder) {
            return builder.mSearchText;
        }

        static Boolean getFlagged(Builder builder) {
            return builder.mFlagged;
        }

        static Boolean getUnread(Builder builder) {
            return builder.mUnread;
        }

        static Boolean getWithAttachments(Builder builder) {
            return builder.mWithAttachments;
        }

        static Boolean getWithThread(Builder builder) {
            return builder.mWithThread;
        }

        static Boolean getPinned(Builder builder) {
            return builder.mPinned;
        }

        static String getFrom(Builder builder) {
            return builder.mFrom;
        }

        static String getTo(Builder builder) {
            return builder.mTo;
        }

        static String getSubject(Builder builder) {
            return builder.mSubject;
        }

        static Boolean getIsNewSearchEnabled(Builder builder) {
            return builder.mIsNewSearchEnabled;
        }

        static MailBoxFolder getFolder(Builder builder) {
            return builder.mFolderId;
        }

        static MailItemTransactionCategory getTransactionCategory(Builder builder) {
            return builder.mTransactionCategory;
        }

        /**
         * Lowercases with the default locale and passes null through, so the text, from, to and
         * subject filters are stored case-normalised.
         */
        private String toLowerCase(String text) {
            return text == null ? null : text.toLowerCase();
        }

        public MailboxSearch build() {
            return new MailboxSearch(this);
        }

        /**
         * Date.getDate gives the day of the month, getMonth counts from 0, and getYear counts from
         * 1900. Adding 1 and 1900 gives a one-based month and a full year; for example getMonth 0
         * becomes month 1.
         */
        public SearchBeginDate getBeginDate() {
            if (mBeginDate == null) {
                return null;
            }
            return new SearchBeginDate(mBeginDate.getDate(), mBeginDate.getMonth() + 1, mBeginDate.getYear() + 1900);
        }

        public SearchEndDate getEndDate() {
            if (mEndDate == null) {
                return null;
            }
            return new SearchEndDate(mEndDate.getDate(), mEndDate.getMonth() + 1, mEndDate.getYear() + 1900);
        }

        /**
         * Stores a defensive copy; passing null clears the bound so the built search has no begin
         * date.
         */
        public Builder setBeginDate(@Nullable Date beginDate) {
            mBeginDate = beginDate == null ? null : copyDate(beginDate);
            return this;
        }

        public Builder setEndDate(@Nullable Date endDate) {
            mEndDate = endDate == null ? null : copyDate(endDate);
            return this;
        }

        public Builder setFlagged(boolean flagged) {
            mFlagged = flagged;
            return this;
        }

        public Builder setFolder(MailBoxFolder folderId) {
            mFolderId = folderId;
            return this;
        }

        public Builder setFrom(String from) {
            mFrom = toLowerCase(from);
            return this;
        }

        public Builder setIsNewSearchEnabled(Boolean isNewSearchEnabled) {
            mIsNewSearchEnabled = isNewSearchEnabled;
            return this;
        }

        public Builder setPinned(boolean pinned) {
            mPinned = pinned;
            return this;
        }

        public Builder setSearchCategory(MailItemTransactionCategory categoryForSearch) {
            mSearchCategory = categoryForSearch;
            return this;
        }

        public Builder setSearchText(String searchText) {
            mSearchText = toLowerCase(searchText);
            return this;
        }

        public Builder setSubject(String subject) {
            mSubject = toLowerCase(subject);
            return this;
        }

        public Builder setTo(String tto) {
            mTo = toLowerCase(tto);
            return this;
        }

        public Builder setTransactionCategory(MailItemTransactionCategory transactionCategory) {
            mTransactionCategory = transactionCategory;
            return this;
        }

        public Builder setUnread(boolean unread) {
            mUnread = unread;
            return this;
        }

        /**
         * This filter has no parameter; once set it can only be on, matching the positive-only
         * attachment query value.
         */
        public Builder setWithAttachments() {
            mWithAttachments = Boolean.TRUE;
            return this;
        }

        /**
         * The only way to turn threading off; createSearchForVirtualFolder calls it for shared
         * folders.
         */
        public Builder setWithoutThread() {
            mWithThread = Boolean.FALSE;
            return this;
        }
    }

    /**
     * An immutable calendar day sent as the ddb, dmb and dyb query values. The month is one-based
     * and the year is four digits, as produced by Builder.getBeginDate.
     */
    public static class SearchBeginDate implements ServerParamsFactory, Serializable, Parcelable {

        private static final long serialVersionUID = 6530982294863723199L;

        public static final String QUERY_PARAM_BEGIN_MONTH = "dmb";
        public static final String QUERY_PARAM_BEGIN_YEAR = "dyb";
        public static final String QUERY_PARAM_BEGIN_DAY = "ddb";

        @Param(method = HttpMethod.GET, name = QUERY_PARAM_BEGIN_DAY)
        private final int mDay;

        @Param(method = HttpMethod.GET, name = QUERY_PARAM_BEGIN_MONTH)
        private final int mMonth;

        @Param(method = HttpMethod.GET, name = QUERY_PARAM_BEGIN_YEAR)
        private final int mYear;

        /**
         * Private, so outside the Parcel path only the enclosing Builder creates begin dates.
         */
        private SearchBeginDate(int day, int month, int year) {
            mDay = day;
            mMonth = month;
            mYear = year;
        }

        @Override
        public List<NameValuePair> createParams() {
            return HttpMethod.parseGetParams(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SearchBeginDate that = (SearchBeginDate) o;

            if (mDay != that.mDay) {
                return false;
            }
            if (mMonth != that.mMonth) {
                return false;
            }
            return mYear == that.mYear;
        }

        /**
         * Reverses the builder conversion by subtracting 1900 and 1, and yields local midnight of
         * the stored day through the deprecated Date constructor.
         */
        @SuppressWarnings("WeakerAccess")
        public Date getDate() {
            return new Date(mYear - 1900, mMonth - 1, mDay);
        }

        @Override
        public int hashCode() {
            int result = mDay;
            result = 31 * result + mMonth;
            result = 31 * result + mYear;
            return result;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mDay);
            dest.writeInt(this.mMonth);
            dest.writeInt(this.mYear);
        }

        /**
         * Reads day, month and year in the order writeToParcel writes them.
         */
        public SearchBeginDate(Parcel in) {
            this.mDay = in.readInt();
            this.mMonth = in.readInt();
            this.mYear = in.readInt();
        }

        public static final Creator<SearchBeginDate> CREATOR = new Creator<SearchBeginDate>() {
            @Override
            public SearchBeginDate createFromParcel(Parcel source) {
                return new SearchBeginDate(source);
            }

            @Override
            public SearchBeginDate[] newArray(int size) {
                return new SearchBeginDate[size];
            }
        };
    }

    /**
     * Mirrors SearchBeginDate for the end of the range, but sends its values under the dde, dme
     * and dye keys.
     */
    public static class SearchEndDate implements ServerParamsFactory, Serializable, Parcelable {

        private static final long serialVersionUID = 773968667923721304L;

        /**
         * The constant names repeat those in SearchBeginDate, but the values carry the end-date
         * keys.
         */
        public static final String QUERY_PARAM_BEGIN_MONTH = "dme";
        public static final String QUERY_PARAM_BEGIN_YEAR = "dye";
        public static final String QUERY_PARAM_BEGIN_DAY = "dde";

        @Param(method = HttpMethod.GET, name = QUERY_PARAM_BEGIN_DAY)
        private final int mDay;

        @Param(method = HttpMethod.GET, name = QUERY_PARAM_BEGIN_MONTH)
        private final int mMonth;

        @Param(method = HttpMethod.GET, name = QUERY_PARAM_BEGIN_YEAR)
        private final int mYear;

        private SearchEndDate(int day, int month, int year) {
            mDay = day;
            mMonth = month;
            mYear = year;
        }

        @Override
        public List<NameValuePair> createParams() {
            return HttpMethod.parseGetParams(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SearchEndDate that = (SearchEndDate) o;

            if (mDay != that.mDay) {
                return false;
            }
            if (mMonth != that.mMonth) {
                return false;
            }
            return mYear == that.mYear;
        }

        @SuppressWarnings("WeakerAccess")
        public Date getDate() {
            return new Date(mYear - 1900, mMonth - 1, mDay);
        }

        /**
         * Extends the stored day to its last representable millisecond, 23:59:59.999 local time,
         * so a range compared against it includes everything on the end day.
         */
        public Date getLastDateMillisecondTime() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            return calendar.getTime();
        }

        @Override
        public int hashCode() {
            int result = mDay;
            result = 31 * result + mMonth;
            result = 31 * result + mYear;
            return result;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mDay);
            dest.writeInt(this.mMonth);
            dest.writeInt(this.mYear);
        }

        public SearchEndDate(Parcel in) {
            this.mDay = in.readInt();
            this.mMonth = in.readInt();
            this.mYear = in.readInt();
        }

        public static final Creator<SearchEndDate> CREATOR = new Creator<SearchEndDate>() {
            @Override
            public SearchEndDate createFromParcel(Parcel source) {
                return new SearchEndDate(source);
            }

            @Override
            public SearchEndDate[] newArray(int size) {
                return new SearchEndDate[size];
            }
        };
    }

    /**
     * Translates between the legacy string values and Tornado booleans. Every constant maps its
     * positive legacy string to true and its negative string to false.
     */
    public enum QueryParamsConverter {
        READ_UNREAD(QUERY_PARAM_VALUE_ONLY_UNREAD, QUERY_PARAM_VALUE_ONLY_READ, true, false),
        FLAG_UNFLAG(QUERY_PARAM_VALUE_ONLY_FLAGGED, QUERY_PARAM_VALUE_ONLY_UN_FLAGGED, true, false),
        /**
         * Has no negative legacy string, so toLegacyFormat(false) returns null for this filter.
         */
        WITH_ATTACH_WITHOUT_ATTACH(QUERY_PARAM_VALUE_ONLY_WITH_ATTACHMENTS, null, true, false),
        PIN_UNPIN(QUERY_PARAM_VALUE_ONLY_PIN, QUERY_PARAM_VALUE_ONLY_UN_PIN, true, false);

        private final String mLegacyPositive;
        private final String mLegacyNegative;
        private final boolean mNewApiPositive;
        private final boolean mNewApiNegative;


        QueryParamsConverter(String legacyPositive, String legacyNegative, boolean newApiPositive, boolean newApiNegative) {
            mLegacyPositive = legacyPositive;
            mLegacyNegative = legacyNegative;
            mNewApiPositive = newApiPositive;
            mNewApiNegative = newApiNegative;
        }

        public String getLegacyNegative() {
            return mLegacyNegative;
        }

        public String getLegacyPositive() {
            return mLegacyPositive;
        }

        public boolean isNewApiNegative() {
            return mNewApiNegative;
        }

        public boolean isNewApiPositive() {
            return mNewApiPositive;
        }

        /**
         * For example READ_UNREAD.toLegacyFormat(true) returns "2" and toLegacyFormat(false)
         * returns "1".
         */
        public String toLegacyFormat(boolean newApiNewFormat) {
            if (newApiNewFormat == isNewApiPositive()) {
                return getLegacyPositive();
            } else {
                return getLegacyNegative();
            }
        }

        /**
         * Only an exact match with the positive legacy string yields true. Any other input,
         * including null or the negative string, yields the negative boolean, so
         * READ_UNREAD.toTornadoFormat("1") is false.
         */
        public boolean toTornadoFormat(String legacyParam) {
            if (TextUtils.equals(legacyParam, getLegacyPositive())) {
                return isNewApiPositive();
            } else {
                return isNewApiNegative();
            }
        }
    }

    /**
     * Shifts a Date by one day, DateUtils.DAY_IN_MILLIS, in a fixed direction chosen by the
     * implementation.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public interface DateCalculator {
        Date recalculate(Date source);

        // Moves the source back by exactly 86,400,000 ms.
        class Legacy implements DateCalculator {
            private static Date calcYesterday(Date source) {
                return new Date(source.getTime() - DateUtils.DAY_IN_MILLIS);
            }

            @Override
            public Date recalculate(Date source) {
                return calcYesterday(source);
            }
        }

        // Moves the source forward by exactly 86,400,000 ms; on a daylight-saving change day this
        // is not the same as the next calendar midnight.
        class Tornado implements DateCalculator {
            @NonNull
            private static Date calcTomorrow(Date source) {
                return new Date(source.getTime() + DateUtils.DAY_IN_MILLIS);
            }

            @Override
            public Date recalculate(Date source) {
                return calcTomorrow(source);
            }
        }
    }

    /**
     * Turns a search date into a numeric boundary for one of two formats: legacy results are in
     * milliseconds and Tornado results are in seconds.
     */
    @SuppressWarnings("WeakerAccess")
    public interface DateCalculatorFactory {
        long toLegacyFormat(SearchBeginDate date);

        long toTornadoFormat(SearchBeginDate date);

        long toLegacyFormat(SearchEndDate date);

        long toTornadoFormat(SearchEndDate date);

        /**
         * Holds one stateless calculator per format and routes each overload to it; the
         * calculators are not shared with other instances.
         */
        class Default implements DateCalculatorFactory {

            private final DateCalculator mLegacy = new DateCalculator.Legacy();

            private final DateCalculator mTornado = new DateCalculator.Tornado();

            private DateCalculator getCalculatorForLegacy() {
                return mLegacy;
            }

            private DateCalculator getCalculatorForTornado() {
                return mTornado;
            }

            private Date toLegacyFormatDate(Date date) {
                return getCalculatorForLegacy().recalculate(date);
            }

            private Date toTornadoFormatDate(Date date) {
                return getCalculatorForTornado().recalculate(date);
            }

            /**
             * Legacy begin: local midnight of the day minus one day, in milliseconds.
             */
            @Override
            public long toLegacyFormat(SearchBeginDate date) {
                return toLegacyFormatDate(date.getDate()).getTime();
            }

            @Override
            public long toTornadoFormat(SearchBeginDate date) {
                // Tornado begin: local midnight of the begin day with no shift, converted from
                // milliseconds to seconds by dividing by 1000.
                return date.getDate().getTime() / TimeUnit.SECONDS.toMillis(1);
            }

            @Override
            public long toLegacyFormat(SearchEndDate date) {
                // Legacy end uses the same one-day-earlier shift as the begin date, in
                // milliseconds.
                return toLegacyFormatDate(date.getDate()).getTime();
            }

            @Override
            public long toTornadoFormat(SearchEndDate date) {
                // Tornado end: midnight after the end day, in seconds. For example a getDate time
                // of 86,400,000 ms becomes 172,800,000 ms after the shift and 172,800 after
                // division.
                return toTornadoFormatDate(date.getDate()).getTime() / TimeUnit.SECONDS.toMillis(1);
            }
        }

    }

    /**
     * Receives callbacks from acceptVisitor only for filters that are active, then onVisitComplete
     * once; implementations must handle any subset of these calls.
     */
    @SuppressWarnings("EmptyMethod")
    public interface Visitor {
        void onSearchText(String searchText);

        void onSearchFrom(String from);

        void onSearchTo(String to);

        void onSearchSubject(String subject);

        void onSearchFlagged();

        void onSearchUnread();

        void onSearchWithAttachments();

        void onSearchPinned();

        void onSearchFolder(MailBoxFolder folder);

        /**
         * Called only when both ends of the range are present.
         */
        void onSearchBetweenDates(SearchBeginDate begin, SearchEndDate end);

        void onSearchTransactionCategory(MailItemTransactionCategory category);

        void onSearchCategory(MailItemTransactionCategory category);

        void onVisitComplete();
    }

    /**
     * Required by Parcelable; delegates to the Parcel constructor below.
     */
    public static final Creator<MailboxSearch> CREATOR = new Creator<MailboxSearch>() {
        @Override
        public MailboxSearch createFromParcel(Parcel source) {
            return new MailboxSearch(source);
        }

        @Override
        public MailboxSearch[] newArray(int size) {
            return new MailboxSearch[size];
        }
    };

    /**
     * Shares the date, folder and category objects with the source instead of copying them; the
     * date objects are immutable. _id stays at its default, so use copy() when the id is needed.
     */
    public MailboxSearch(MailboxSearch other) {
        mSearchText = other.mSearchText;
        mFlagged = other.mFlagged;
        mUnread = other.mUnread;
        mWithAttachments = other.mWithAttachments;
        mPin = other.mPin;
        mFrom = other.mFrom;
        mTo = other.mTo;
        mSubject = other.mSubject;
        mBeginDate = other.mBeginDate;
        mEndDate = other.mEndDate;
        mMailBoxFolder = other.mMailBoxFolder;
        mTransactionCategory = other.mTransactionCategory;
        mSearchCategory = other.mSearchCategory;
        mLoadedItemsCount = other.mLoadedItemsCount;
        mServerItemsCount = other.mServerItemsCount;
        mWithThread = other.mWithThread;
        mIsNewSearchEnabled = other.mIsNewSearchEnabled;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Boolean values come back through
     * readValue, so a null written by writeValue returns as null, not false.
     */
    MailboxSearch(Parcel in) {
        this._id = in.readInt();

        this.mSearchText = in.readString();
        this.mFlagged = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mUnread = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mPin = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mWithAttachments = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mFrom = in.readString();
        this.mTo = in.readString();
        this.mSubject = in.readString();
        // The folder is read back by Java deserialisation and cast; the date objects are restored
        // through their CREATORs with their own class loaders.
        this.mMailBoxFolder = (MailBoxFolder) in.readSerializable();
        this.mLoadedItemsCount = in.readInt();
        this.mServerItemsCount = in.readInt();
        this.mBeginDate = in.readParcelable(SearchBeginDate.class.getClassLoader());
        this.mEndDate = in.readParcelable(SearchEndDate.class.getClassLoader());
        this.mWithThread = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mIsNewSearchEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mTransactionCategory = (MailItemTransactionCategory) in.readValue(MailItemTransactionCategory.class.getClassLoader());
        this.mSearchCategory = (MailItemTransactionCategory) in.readValue(MailItemTransactionCategory.class.getClassLoader());
    }
}
