/*
 * Holds five immutable boolean flags and carries them either through Java serialization or as an
 * Android Parcel. Instances come only from the nested Builder or from a Parcel. A Builder starts
 * with every flag false, or is seeded from an existing instance so a caller can change a few flags
 * and build a new object. Parceling writes one byte per flag, and the Parcel constructor reads
 * them back in the same fixed order, so the two must always change together.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SmartReplyFragmentParams implements Serializable, Parcelable {


    /**
     * Android calls this to rebuild instances from a Parcel; newArray only allocates an array
     * whose slots are all null.
     */
    public static final Creator<SmartReplyFragmentParams> CREATOR = new Creator<SmartReplyFragmentParams>() {
        @Override
        public SmartReplyFragmentParams createFromParcel(Parcel in) {
            return new SmartReplyFragmentParams(in);
        }


        @Override
        public SmartReplyFragmentParams[] newArray(int size) {
            return new SmartReplyFragmentParams[size];
        }
    };

    /**
     * Fixed serial version: changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 268894037761997631L;

    private final boolean mHasSmartReply;
    private final boolean mBeenViewedSmartReply;
    private final boolean mIsLaunchFromSmartReply;
    private final boolean mHasStageSmartReply;
    private final boolean mIsDefault;

    /**
     * Reads the flags in exactly the order writeToParcel writes them; any non-zero byte counts as
     * true.
     */
    protected SmartReplyFragmentParams(Parcel in) {
        mHasSmartReply = in.readByte() != 0;
        mBeenViewedSmartReply = in.readByte() != 0;
        mIsLaunchFromSmartReply = in.readByte() != 0;
        mHasStageSmartReply = in.readByte() != 0;
        mIsDefault = in.readByte() != 0;
    }

    /**
     * Copies the builder's values at this moment; because the fields are primitives, later setter
     * calls on the same builder do not affect this instance.
     */
    protected SmartReplyFragmentParams(SmartReplyFragmentParams.Builder builder) {
        mHasSmartReply = builder.mHasSmartReply;
        mBeenViewedSmartReply = builder.mBeenViewedSmartReply;
        mIsLaunchFromSmartReply = builder.mIsLaunchFromSmartReply;
        mHasStageSmartReply = builder.mHasStageSmartReply;
        mIsDefault = builder.mIsDefault;
    }


    public boolean hasSmartReply() {
        return mHasSmartReply;
    }

    public boolean beenViewedSmartReply() {
        return mBeenViewedSmartReply;
    }

    public boolean hasStageSmartReply() {
        return mHasStageSmartReply;
    }

    public boolean isLaunchFromSmartReply() {
        return mIsLaunchFromSmartReply;
    }

    public boolean isDefaultSmartReply() {
        return mIsDefault;
    }

    @SuppressWarnings("TooBroadScope")
    public static class Builder implements Serializable {
        private boolean mHasSmartReply;
        private boolean mBeenViewedSmartReply;
        private boolean mIsLaunchFromSmartReply;
        private boolean mHasStageSmartReply;
        private boolean mIsDefault;

        public Builder() {
        }

        /**
         * Seeds every flag from sourceParams, so build() with no further setters yields an object
         * with equal values; sourceParams must not be null.
         */
        public Builder(SmartReplyFragmentParams sourceParams) {
            mHasSmartReply = sourceParams.mHasSmartReply;
            mBeenViewedSmartReply = sourceParams.mBeenViewedSmartReply;
            mIsLaunchFromSmartReply = sourceParams.mIsLaunchFromSmartReply;
            mIsDefault = sourceParams.mIsDefault;
            mHasStageSmartReply = sourceParams.mHasStageSmartReply;
        }

        public Builder setHasSmartReply(boolean hasSmartReply) {
            this.mHasSmartReply = hasSmartReply;
            return this;
        }

        public Builder setBeenViewedSmartReply(boolean beenViewedSmartReply) {
            this.mBeenViewedSmartReply = beenViewedSmartReply;
            return this;
        }

        public Builder setHasStageSmartReply(boolean hasStageSmartReply) {
            this.mHasStageSmartReply = hasStageSmartReply;
            return this;
        }

        public Builder setIsLaunchFromSmartReply(boolean isLaunchFromSmartReply) {
            this.mIsLaunchFromSmartReply = isLaunchFromSmartReply;
            return this;
        }

        /**
         * Sets the value later returned by isDefaultSmartReply.
         */
        public Builder setIsDefault(boolean isNoReply) {
            this.mIsDefault = isNoReply;
            return this;
        }

        /**
         * Each call creates a new instance, so one builder can produce several objects with
         * different flags.
         */
        public SmartReplyFragmentParams build(){
            return new SmartReplyFragmentParams(this);

        }

    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one byte per flag, 1 for true and 0 for false, in the fixed order the Parcel
        // constructor reads them.
        dest.writeByte((byte) (mHasSmartReply ? 1 : 0));
        dest.writeByte((byte) (mBeenViewedSmartReply ? 1 : 0));
        dest.writeByte((byte) (mIsLaunchFromSmartReply ? 1 : 0));
        dest.writeByte((byte) (mHasStageSmartReply ? 1 : 0));
        dest.writeByte((byte) (mIsDefault ? 1 : 0));
    }

    @Override
    public String toString() {
        return "SmartReplyFragmentParams [mHasSmartReply=" + mHasSmartReply + ", mBeenViewedSmartReply="
                + mBeenViewedSmartReply + ", mIsLaunchFromSmartReply=" + mIsLaunchFromSmartReply + ", mIsDefault="
                + mIsDefault + "]";
    }
}
