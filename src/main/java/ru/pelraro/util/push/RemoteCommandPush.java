package ru.pelraro.util.push;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Push message whose fields travel through a Parcel in one fixed order, shared by writeToParcel
 * and the Parcel constructor.
 */
public class RemoteCommandPush extends PushMessage {
    public static final Parcelable.Creator<RemoteCommandPush> CREATOR = new Parcelable.Creator<RemoteCommandPush>() {
        @Override
        public RemoteCommandPush createFromParcel(Parcel in) {
            return new RemoteCommandPush(in);
        }

        @Override
        public RemoteCommandPush[] newArray(int size) {
            return new RemoteCommandPush[size];
        }
    };
    private static final long serialVersionUID = 568715346501504204L;

    private String mAction;
    private String mPackage;
    private String mUri;
    private String mCategory;
    private String mComponentPackage;
    private String mComponentClassName;
    private String mType;
    private Map<String, String> mExtras;

    public RemoteCommandPush() {
        super(30);
    }

    /**
     * Reads must mirror writeToParcel exactly: superclass state, then seven strings, then the map;
     * any reordering corrupts every later field.
     */
    private RemoteCommandPush(Parcel in) {
        super(in);
        mAction = in.readString();
        mPackage = in.readString();
        mUri = in.readString();
        mCategory = in.readString();
        mComponentPackage = in.readString();
        mComponentClassName = in.readString();
        mType = in.readString();
        // Created here, so instances read from a Parcel never have null extras, while the
        // no-argument constructor leaves them null until setExtras.
        mExtras = new HashMap<>();
        // The String class loader suffices because keys and values are strings.
        in.readMap(mExtras, String.class.getClassLoader());
    }

    @Override
    public ObservableFuture<Void> accept(@NonNull PushMessageVisitor actions) {
        return actions.visit(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return mAction;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getComponentClassName() {
        return mComponentClassName;
    }

    public String getComponentPackage() {
        return mComponentPackage;
    }

    public Map<String, String> getExtras() {
        return mExtras;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getType() {
        return mType;
    }

    public String getUri() {
        return mUri;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setComponentClassName(String componentClassName) {
        mComponentClassName = componentClassName;
    }

    public void setComponentPackage(String componentPackage) {
        mComponentPackage = componentPackage;
    }

    /**
     * Keeps the given map itself, so later changes by the caller show through.
     */
    public void setExtras(Map<String, String> extras) {
        mExtras = extras;
    }

    public void setPackage(String packageName) {
        mPackage = packageName;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    @Override
    public String toString() {
        return "RemoteCommandPush"
                + " mAction:'" + mAction + '\''
                + ", mPackage:'" + mPackage + '\''
                + ", mUri:'" + mUri + '\''
                + ", mCategory:'" + mCategory + '\''
                + ", mComponentPackage:'" + mComponentPackage + '\''
                + ", mComponentClassName:'" + mComponentClassName + '\''
                + ", mType:'" + mType + '\''
                + ", mExtras:" + mExtras;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first, matching the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(mAction);
        dest.writeString(mPackage);
        dest.writeString(mUri);
        dest.writeString(mCategory);
        dest.writeString(mComponentPackage);
        dest.writeString(mComponentClassName);
        dest.writeString(mType);
        dest.writeMap(mExtras);
    }
}
