/*
 * Holds one snapshot of push filter state: for each PushFilter.Type, a list of filter items and
 * one group filter, plus the id of the last action. The object can cross a Parcel: map keys are
 * written as enum ordinals, with -1 for null, and values are read back in the same order they are
 * written. The shared transformers and the PushFilterByParams predicate let callers map items and
 * groups to ids and select items by state and, optionally, account.
 */
package ru.pelraro.logic.pushfilters;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.Transformer;
import org.jetbrains.annotations.NotNull;

public class FilterAccessor implements Parcelable {

    private final Map<PushFilter.Type, PushFilter> mFilterGroups;
    private final Map<PushFilter.Type, List<PushFilterItem>> mFilters;
    private final Long mLastActionId;

    /**
     * Every Type gets an empty item list and a disabled group filter, so get and getGroupFilter
     * return non-null values for each type, and isEnabled is false. The last action id is -1.
     */
    public FilterAccessor() {
        mFilterGroups = new HashMap<>();
        mFilters = new HashMap<>();
        for (PushFilter.Type filterType : PushFilter.Type.values()) {
            mFilters.put(filterType, Collections.<PushFilterItem>emptyList());
            mFilterGroups.put(filterType, new PushGroupFilterEntity(filterType, false));
        }
        mLastActionId = -1L;
    }

    /**
     * The maps are kept as passed, not copied, so later changes made by the caller show through
     * this accessor.
     */
    public FilterAccessor(Map<PushFilter.Type, List<PushFilterItem>> filters, Map<PushFilter.Type, PushFilter> filterGroups, Long lastActionId) {
        mFilters = filters;
        mFilterGroups = filterGroups;
        mLastActionId = lastActionId;
    }

    /**
     * Only group filters decide this; item states are not consulted. An empty group map gives
     * false.
     */
    public boolean isEnabled() {
        for (PushFilter pushFilter : mFilterGroups.values()) {
            if (pushFilter.getState()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is: item map size, then each key ordinal with its typed list; group map size,
        // then each key ordinal with its parcelable; then the last action id. The Parcel
        // constructor reads back in exactly this order.
        dest.writeInt(this.mFilters.size());
        for (Map.Entry<PushFilter.Type, List<PushFilterItem>> entry : this.mFilters.entrySet()) {
            dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
            dest.writeTypedList(entry.getValue());
        }
        dest.writeInt(this.mFilterGroups.size());
        for (Map.Entry<PushFilter.Type, PushFilter> entry : this.mFilterGroups.entrySet()) {
            dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
            // writeParcelable also records the concrete class, so readParcelable can rebuild the
            // right implementation of PushFilter.
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeValue(this.mLastActionId);
    }

    protected FilterAccessor(Parcel in) {
        int mFiltersSize = in.readInt();
        this.mFilters = new HashMap<>(mFiltersSize);
        for (int i = 0; i < mFiltersSize; i++) {
            int tmpKey;
            tmpKey = in.readInt();
            // The ordinal is mapped back through PushFilter.Type.values(), so reordering the enum
            // constants changes which type a written index means.
            PushFilter.Type key = tmpKey == -1 ? null : PushFilter.Type.values()[tmpKey];
            // Items are always recreated as PushFilterEntity through its CREATOR and wrapped in a
            // mutable ArrayList.
            List<PushFilterItem> value = new ArrayList<>(in.createTypedArrayList(PushFilterEntity.CREATOR));
            this.mFilters.put(key, value);
        }
        int mFilterGroupsSize = in.readInt();
        this.mFilterGroups = new HashMap<>(mFilterGroupsSize);
        for (int i = 0; i < mFilterGroupsSize; i++) {
            int tmpKey;
            tmpKey = in.readInt();
            PushFilter.Type key = tmpKey == -1 ? null : PushFilter.Type.values()[tmpKey];
            PushFilter value = in.readParcelable(PushFilter.class.getClassLoader());
            this.mFilterGroups.put(key, value);
        }
        // writeValue and readValue carry a null last action id as well as a Long.
        this.mLastActionId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<FilterAccessor> CREATOR = new Parcelable.Creator<FilterAccessor>() {
        @Override
        public FilterAccessor createFromParcel(Parcel source) {
            return new FilterAccessor(source);
        }

        @Override
        public FilterAccessor[] newArray(int size) {
            return new FilterAccessor[size];
        }
    };

    @NotNull
    public List<PushFilterItem> get(PushFilter.Type filterType) {
        // The default constructor fills every type; with the map constructor, the result depends
        // on the keys in the map that was passed.
        return mFilters.get(filterType);
    }

    public PushFilter getGroupFilter(PushFilter.Type filterType) {
        return mFilterGroups.get(filterType);
    }

    @NotNull
    public Long getLastActionId() {
        return mLastActionId;
    }

    /**
     * Maps a filter item to its item id, for example when collecting ids with Commons Collections.
     */
    public static final Transformer<PushFilterItem, Long> CONVERTER_FILTERS_TO_ITEM_ID =
            new Transformer<PushFilterItem, Long>() {
                @Override
                public Long transform(PushFilterItem value) {
                    return value.getItemId();
                }
            };

    /**
     * Maps a filter, usually a group filter, to its getId() value.
     */
    public static final Transformer<PushFilter, Long> CONVERTER_FILTERS_TO_ID =
            new Transformer<PushFilter, Long>() {
                @Override
                public Long transform(PushFilter value) {
                    return value.getId();
                }
            };

    /**
     * Selects items by state, and also by account when an account name is given. Example: ("a",
     * true) accepts an item with account "a" that is on, and rejects one with account "b" that is
     * on. With no account name, both are accepted.
     */
    public static class PushFilterByParams implements Predicate<PushFilterItem> {

        private final String mAccountName;
        private final boolean mState;

        public PushFilterByParams(boolean state) {
            this(null, state);
        }

        public PushFilterByParams(String accountName, boolean state) {
            mAccountName = accountName;
            mState = state;
        }

        @Override
        public boolean evaluate(PushFilterItem object) {
            return mAccountName != null ? (object.getAccount().equals(mAccountName) && object.getState() == mState) : object.getState() == mState;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterAccessor that = (FilterAccessor) o;

        // Two accessors are equal only when both maps and the last action id are equal.
        if (!mFilters.equals(that.mFilters)) return false;
        if (!mFilterGroups.equals(that.mFilterGroups)) return false;
        return mLastActionId.equals(that.mLastActionId);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal accessors have equal
        // hashes.
        int result = mFilters.hashCode();
        result = 31 * result + mFilterGroups.hashCode();
        result = 31 * result + mLastActionId.hashCode();
        return result;
    }
}
