/*
 * Base of every push message: it holds the event id and account id that all kinds share, writes
 * them to a Parcel in a fixed order, and lets each subclass route itself to the matching
 * PushMessageVisitor overload through accept.
 */
package ru.pelraro.util.push;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * A message received through a push transport. Each kind of push hands itself to the
 * {@link PushMessageVisitor} that handles it.
 */
public abstract class PushMessage implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private int mEventId;
    private String mProfileId;

    /**
     * Leaves the event id at 0 and the profile id null until the setters fill them.
     */
    protected PushMessage() {
    }

    protected PushMessage(int eventId) {
        mEventId = eventId;
    }

    protected PushMessage(int eventId, String profileId) {
        mEventId = eventId;
        mProfileId = profileId;
    }

    /**
     * Reads in the order writeToParcel writes, event id then profile id; a subclass calls this
     * before reading its own fields and writes its fields after super.writeToParcel.
     */
    protected PushMessage(Parcel in) {
        mEventId = in.readInt();
        mProfileId = in.readString();
    }

    /**
     * Each subclass calls the visit overload for its own type and returns that overload's future.
     */
    public abstract ObservableFuture<Void> accept(@NonNull PushMessageVisitor visitor);

    public int getEventId() {
        return mEventId;
    }

    public void setEventId(int eventId) {
        mEventId = eventId;
    }

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        mProfileId = profileId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEventId);
        dest.writeString(mProfileId);
    }
}
