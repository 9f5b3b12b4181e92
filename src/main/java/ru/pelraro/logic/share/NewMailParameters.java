/*
 * Carries the data of a mail to be composed and moves it between components by Java serialization
 * or an Android Parcel. That data is a message id, body, subject, attachment list, to/cc/bcc
 * arrays, header info, a smart-reply flag and an optional parsing exception. Instances are made
 * through the nested Builder, whose build() hands its fields to the protected constructor, or
 * rebuilt from a Parcel by CREATOR. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Array getters return copies, while the attachment list is passed
 * around by reference.
 */
package ru.pelraro.logic.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * Параметры нового письма: получатели (to, cc, bcc), тема, текст и список вложений.
 */
public class NewMailParameters implements Serializable, Parcelable {

    private static final long serialVersionUID = -6757447816877191413L;

    /**
     * Android locates this static field by name to unparcel instances; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<NewMailParameters> CREATOR = new Parcelable.Creator<NewMailParameters>() {

        @Override
        public NewMailParameters createFromParcel(Parcel in) {
            return new NewMailParameters(in);
        }

        @Override
        public NewMailParameters[] newArray(int size) {
            return new NewMailParameters[size];
        }
    };
    private final String messageId;
    private final String body;
    private final String subject;
    private final ArrayList<MailAttacheEntry> attachments;
    private final String[] recipients;
    private final String[] cc;
    private final String[] bcc;
    private final HeaderInfo headerInfo;
    private final boolean isSmartReplyChanged;
    /**
     * Not final and not written to the parcel, so an instance rebuilt from a Parcel has it null;
     * only the Builder path carries it.
     */
    private Exception parsingException;

    /**
     * Takes the builder's fields as they are. The recipient arrays were already copied by the
     * builder setters, but the attachment list is the builder's own object, so two build() calls
     * on one Builder yield instances sharing one list.
     */
    protected NewMailParameters(Builder builer) {
        messageId = builer.messageId;
        body = builer.body;
        subject = builer.subject;
        attachments = builer.attachments;
        recipients = builer.to;
        cc = builer.cc;
        bcc = builer.bcc;
        headerInfo = builer.headerInfo;
        parsingException = builer.parsingException;
        isSmartReplyChanged = builer.smartReplyChanged;
    }

    /**
     * Reads in the order writeToParcel writes: three strings, the attachment list, then for each
     * of to, cc and bcc a presence byte (1 means present) followed by a length and the array, then
     * header info and the smart-reply byte. A To array with two addresses, for example, arrives as
     * byte 1, int 2, then the strings read into a new String[2]. The class loaders passed are used
     * to instantiate the parcelled attachment and header objects.
     */
    protected NewMailParameters(final Parcel parcel) {
        messageId = parcel.readString();
        body = parcel.readString();
        subject = parcel.readString();
        attachments = new ArrayList<>();
        parcel.readList(attachments, MailAttacheEntry.class.getClassLoader());
        if (parcel.readByte() == 1) {
            int lenght = parcel.readInt();
            recipients = new String[lenght];
            parcel.readStringArray(recipients);
        } else {
            recipients = null;
        }

        if (parcel.readByte() == 1) {
            int lenght = parcel.readInt();
            cc = new String[lenght];
            parcel.readStringArray(cc);
        } else {
            cc = null;
        }

        if (parcel.readByte() == 1) {
            int lenght = parcel.readInt();
            bcc = new String[lenght];
            parcel.readStringArray(bcc);
        } else {
            bcc = null;
        }

        headerInfo = parcel.readParcelable(HeaderInfo.class.getClassLoader());
        // Any nonzero byte counts as true; writeToParcel writes only 0 or 1.
        isSmartReplyChanged = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the internal list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<MailAttacheEntry> getAttachments() {
        return attachments;
    }

    /**
     * Returns a fresh copy so callers cannot alter the stored array; null stays null. getCc and
     * getTo work the same way.
     */
    public String[] getBcc() {
        return bcc != null ? Arrays.copyOf(bcc, bcc.length) : null;
    }

    public CharSequence getBody() {
        return body;
    }

    public String[] getCc() {
        return cc != null ? Arrays.copyOf(cc, cc.length) : null;
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    public String getMessageId() {
        return messageId;
    }

    public Exception getParsingException() {
        return parsingException;
    }

    public String getSubject() {
        return subject;
    }

    public String[] getTo() {
        return recipients != null ? Arrays.copyOf(recipients, recipients.length) : null;
    }

    public boolean isSmartReplyChanged() {
        return isSmartReplyChanged;
    }

    @Override
    public String toString() {
        // Includes only message id, body, subject, attachments and To; cc, bcc, header info and
        // the flag are left out.
        return "NewMailParameters [messageId=" + messageId + ", body=" + body + ", subject="
                + subject + ", attachments=" + attachments + ", to=" + Arrays.toString(recipients)
                + "]";
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Any change to this order must be mirrored in the Parcel constructor, or every field
        // after the change is read from the wrong position.
        dest.writeString(messageId);
        dest.writeString(body);
        dest.writeString(subject);
        dest.writeList(attachments);
        // The presence byte lets a null array come back as null rather than as an empty array.
        dest.writeByte((byte) (recipients != null ? 1 : 0));
        if (recipients != null) {
            dest.writeInt(recipients.length);
            dest.writeStringArray(recipients);
        }
        dest.writeByte((byte) (cc != null ? 1 : 0));
        if (cc != null) {
            dest.writeInt(cc.length);
            dest.writeStringArray(cc);
        }
        dest.writeByte((byte) (bcc != null ? 1 : 0));
        if (bcc != null) {
            dest.writeInt(bcc.length);
            dest.writeStringArray(bcc);
        }
        dest.writeParcelable(headerInfo, flags);
        dest.writeByte(isSmartReplyChanged ? (byte) 1 : (byte) 0);
    }

    /**
     * Collects fields through chained setters. Body, subject and message id start as empty strings
     * and the attachment list starts empty, while the recipient arrays, header info and parsing
     * exception start null.
     */
    public static class Builder {
        private String messageId = "";
        private String body = "";
        private String subject = "";
        private ArrayList attachments = new ArrayList<>();
        private String[] to;
        private String[] cc;
        private String[] bcc;
        private HeaderInfo headerInfo;
        private Exception parsingException;
        private boolean smartReplyChanged;

        public Builder() {

        }

        public NewMailParameters build() {
            return new NewMailParameters(this);
        }

        ArrayList getAttachments() {
            return attachments;
        }

        String getSubject() {
            return subject;
        }

        public Builder setSmartReplyChanged(boolean smartReplyChanged) {
            this.smartReplyChanged = smartReplyChanged;
            return this;
        }

        public Builder setParsingException(Exception parsingException) {
            this.parsingException = parsingException;
            return this;
        }

        /**
         * Converts the list to an array and goes through setTo(String[]); the list itself must not
         * be null.
         */
        public Builder setTo(List<String> to) {
            return setTo(to.toArray(new String[to.size()]));
        }

        /**
         * Stores the given list without copying; a null argument is stored as null, unlike the
         * array and text setters.
         */
        public Builder setAttachments(final ArrayList<MailAttacheEntry> attaches) {
            this.attachments = attaches;
            return this;
        }

        /**
         * A null argument is ignored and leaves any earlier value in place. A non-null array is
         * copied, so later changes by the caller do not reach the builder; setCc and setTo behave
         * the same way.
         */
        public Builder setBcc(String[] bcc) {
            if (bcc != null) {
                this.bcc = Arrays.copyOf(bcc, bcc.length);
            }
            return this;
        }

        /**
         * Null keeps the current body, which is empty by default; other CharSequences are
         * flattened with toString, dropping any styling spans. setSubject follows the same rule.
         */
        public Builder setBody(CharSequence body) {
            if (body != null) {
                this.body = body.toString();
            }
            return this;
        }

        public Builder setCc(String[] cc) {
            if (cc != null) {
                this.cc = Arrays.copyOf(cc, cc.length);
            }
            return this;
        }

        public Builder setHeaderInfo(HeaderInfo headerInfo) {
            this.headerInfo = headerInfo;
            return this;
        }

        /**
         * Unlike the text setters, null is stored as given and replaces the empty default.
         */
        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setSubject(CharSequence subject) {
            if (subject != null) {
                this.subject = subject.toString();
            }
            return this;
        }

        public Builder setTo(String[] to) {
            if (to != null) {
                this.to = Arrays.copyOf(to, to.length);
            }
            return this;
        }
    }
}
