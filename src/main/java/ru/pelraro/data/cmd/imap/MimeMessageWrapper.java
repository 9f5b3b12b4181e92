/*
 * Wraps an existing MimeMessage and sends every overridden read, write and serialization call on
 * to it. The wrapper therefore reports and changes the delegate's headers, content, flags and
 * folder position rather than its own. The superclass is built from the delegate's session, and
 * getSession returns that same session from the delegate. The one field is the only link between
 * the two objects and nothing is copied at construction, so a change made through the wrapper or
 * made directly on the delegate is seen by both. A subclass can override a single method and keep
 * the rest forwarded.
 */
package ru.pelraro.data.cmd.imap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.search.SearchTerm;

class MimeMessageWrapper extends MimeMessage {
    /**
     * The wrapped message that every overridden method acts on; it is set once and never
     * reassigned.
     */
    private final MimeMessage delegate;

    /**
     * The delegate must not be null, because getSession is called on it before the field is set.
     * The inherited MimeMessage state created by super stays as the superclass constructor left
     * it. Any inherited method that is not overridden here and reads those superclass fields
     * directly sees that state, not the delegate's.
     */
    public MimeMessageWrapper(MimeMessage delegate) {
        super(delegate.getSession());
        this.delegate = delegate;
    }

    /**
     * Appends to the delegate's existing From addresses; the setFrom overloads replace them
     * instead.
     */
    @Override
    public void addFrom(Address[] adresses) throws MessagingException {
        delegate.addFrom(adresses);
    }

    @Override
    public void addHeader(String name, String value) throws MessagingException {
        delegate.addHeader(name, value);
    }

    /**
     * The argument is a whole raw header line in "Name: value" form, which the delegate parses and
     * appends to its own headers.
     */
    @Override
    public void addHeaderLine(String line) throws MessagingException {
        delegate.addHeaderLine(line);
    }

    @Override
    public void addRecipient(Message.RecipientType type, Address address) throws MessagingException {
        delegate.addRecipient(type, address);
    }

    @Override
    public void addRecipients(Message.RecipientType type, Address[] addresses) throws MessagingException {
        delegate.addRecipients(type, addresses);
    }

    @Override
    public Enumeration getAllHeaderLines() throws MessagingException {
        return delegate.getAllHeaderLines();
    }

    @Override
    public Enumeration getAllHeaders() throws MessagingException {
        return delegate.getAllHeaders();
    }

    @Override
    public Address[] getAllRecipients() throws MessagingException {
        return delegate.getAllRecipients();
    }

    /**
     * The type of the result depends on the delegate's MIME type. For example, text/plain content
     * comes back as a String and multipart content as a Multipart.
     */
    @Override
    public Object getContent() throws IOException, MessagingException {
        return delegate.getContent();
    }

    @Override
    public String getContentID() throws MessagingException {
        return delegate.getContentID();
    }

    @Override
    public String[] getContentLanguage() throws MessagingException {
        return delegate.getContentLanguage();
    }

    @Override
    public String getContentMD5() throws MessagingException {
        return delegate.getContentMD5();
    }

    @Override
    public String getContentType() throws MessagingException {
        return delegate.getContentType();
    }

    @Override
    public DataHandler getDataHandler() throws MessagingException {
        return delegate.getDataHandler();
    }

    @Override
    public String getDescription() throws MessagingException {
        return delegate.getDescription();
    }

    @Override
    public String getDisposition() throws MessagingException {
        return delegate.getDisposition();
    }

    @Override
    public String getEncoding() throws MessagingException {
        return delegate.getEncoding();
    }

    @Override
    public String getFileName() throws MessagingException {
        return delegate.getFileName();
    }

    @Override
    public Flags getFlags() throws MessagingException {
        return delegate.getFlags();
    }

    /**
     * getFolder, getMessageNumber and isExpunged all report the delegate's position in its folder.
     * A wrapper around a folder message is therefore located exactly like that message.
     */
    @Override
    public Folder getFolder() {
        return delegate.getFolder();
    }

    @Override
    public Address[] getFrom() throws MessagingException {
        return delegate.getFrom();
    }

    @Override
    public String[] getHeader(String header_name) throws MessagingException {
        return delegate.getHeader(header_name);
    }

    /**
     * Returns the content with its transfer encoding decoded. getRawInputStream returns the same
     * bytes with that encoding left in place.
     */
    @Override
    public InputStream getInputStream() throws IOException, MessagingException {
        return delegate.getInputStream();
    }

    @Override
    public int getLineCount() throws MessagingException {
        return delegate.getLineCount();
    }

    @Override
    public Enumeration getMatchingHeaderLines(String[] names) throws MessagingException {
        return delegate.getMatchingHeaderLines(names);
    }

    @Override
    public Enumeration getMatchingHeaders(String[] names) throws MessagingException {
        return delegate.getMatchingHeaders(names);
    }

    @Override
    public String getMessageID() throws MessagingException {
        return delegate.getMessageID();
    }

    @Override
    public int getMessageNumber() {
        return delegate.getMessageNumber();
    }

    @Override
    public Enumeration getNonMatchingHeaderLines(String[] names) throws MessagingException {
        return delegate.getNonMatchingHeaderLines(names);
    }

    @Override
    public Enumeration getNonMatchingHeaders(String[] names) throws MessagingException {
        return delegate.getNonMatchingHeaders(names);
    }

    @Override
    public InputStream getRawInputStream() throws MessagingException {
        return delegate.getRawInputStream();
    }

    @Override
    public Date getReceivedDate() throws MessagingException {
        return delegate.getReceivedDate();
    }

    @Override
    public Address[] getRecipients(Message.RecipientType type) throws MessagingException {
        return delegate.getRecipients(type);
    }

    @Override
    public Address[] getReplyTo() throws MessagingException {
        return delegate.getReplyTo();
    }

    @Override
    public Address getSender() throws MessagingException {
        return delegate.getSender();
    }

    @Override
    public Date getSentDate() throws MessagingException {
        return delegate.getSentDate();
    }

    /**
     * Returns the delegate's session, which is the same one handed to super in the constructor, so
     * the wrapper and the delegate agree on session properties.
     */
    @Override
    public Session getSession() {
        return delegate.getSession();
    }

    @Override
    public int getSize() throws MessagingException {
        return delegate.getSize();
    }

    @Override
    public String getSubject() throws MessagingException {
        return delegate.getSubject();
    }

    @Override
    public boolean isExpunged() {
        return delegate.isExpunged();
    }

    @Override
    public boolean isMimeType(String mimeType) throws MessagingException {
        return delegate.isMimeType(mimeType);
    }

    @Override
    public boolean isSet(Flags.Flag name) throws MessagingException {
        return delegate.isSet(name);
    }

    @Override
    public boolean match(SearchTerm term) throws MessagingException {
        return delegate.match(term);
    }

    @Override
    public void removeHeader(String name) throws MessagingException {
        delegate.removeHeader(name);
    }

    /**
     * Builds a new reply message from the delegate's headers and returns it unwrapped. The
     * two-argument form also decides whether the delegate is marked as answered.
     */
    @Override
    public Message reply(boolean replyToAll) throws MessagingException {
        return delegate.reply(replyToAll);
    }

    /**
     * Updates the delegate's derived headers. Call it after editing content or headers and before
     * writeTo if the written headers must reflect those edits.
     */
    @Override
    public void saveChanges() throws MessagingException {
        delegate.saveChanges();
    }

    @Override
    public void setContent(Object o, String type) throws MessagingException {
        delegate.setContent(o, type);
    }

    @Override
    public void setContentID(String cid) throws MessagingException {
        delegate.setContentID(cid);
    }

    @Override
    public void setContentLanguage(String[] languages) throws MessagingException {
        delegate.setContentLanguage(languages);
    }

    @Override
    public void setContentMD5(String md5) throws MessagingException {
        delegate.setContentMD5(md5);
    }

    @Override
    public void setDataHandler(DataHandler mh) throws MessagingException {
        delegate.setDataHandler(mh);
    }

    @Override
    public void setDescription(String description) throws MessagingException {
        delegate.setDescription(description);
    }

    @Override
    public void setDisposition(String disposition) throws MessagingException {
        delegate.setDisposition(disposition);
    }

    @Override
    public void setFileName(String filename) throws MessagingException {
        delegate.setFileName(filename);
    }

    /**
     * setFlag and setFlags both change the delegate's flags, so later isSet and getFlags calls
     * through either object see the new values.
     */
    @Override
    public void setFlag(Flags.Flag flag, boolean set) throws MessagingException {
        delegate.setFlag(flag, set);
    }

    @Override
    public void setFlags(Flags flag, boolean set) throws MessagingException {
        delegate.setFlags(flag, set);
    }

    @Override
    public void setFrom(Address address) throws MessagingException {
        delegate.setFrom(address);
    }

    @Override
    public void setHeader(String name, String value) throws MessagingException {
        delegate.setHeader(name, value);
    }

    @Override
    public void setRecipient(Message.RecipientType type, Address address) throws MessagingException {
        delegate.setRecipient(type, address);
    }

    @Override
    public void setRecipients(Message.RecipientType type, Address[] addresses) throws MessagingException {
        delegate.setRecipients(type, addresses);
    }

    @Override
    public void setReplyTo(Address[] addresses) throws MessagingException {
        delegate.setReplyTo(addresses);
    }

    @Override
    public void setSender(Address address) throws MessagingException {
        delegate.setSender(address);
    }

    @Override
    public void setSentDate(Date d) throws MessagingException {
        delegate.setSentDate(d);
    }

    @Override
    public void setSubject(String subject) throws MessagingException {
        delegate.setSubject(subject);
    }

    @Override
    public void setText(String text) throws MessagingException {
        delegate.setText(text);
    }

    /**
     * Writes the delegate's headers and content in RFC 822 form. The two-argument overload leaves
     * out the headers named in ignoreList.
     */
    @Override
    public void writeTo(OutputStream os) throws IOException, MessagingException {
        delegate.writeTo(os);
    }

    /**
     * The String overloads of addRecipients, setRecipients and setFrom parse the address text
     * inside the delegate. A malformed address list raises a MessagingException there, before
     * anything is added.
     */
    @Override
    public void addRecipients(Message.RecipientType type, String addresses) throws MessagingException {
        delegate.addRecipients(type, addresses);
    }

    /**
     * Joins all values of the named header with the delimiter. With a null delimiter only the
     * first value is returned, and an absent header gives null.
     */
    @Override
    public String getHeader(String name, String delimiter) throws MessagingException {
        return delegate.getHeader(name, delimiter);
    }

    @Override
    public Message reply(boolean replyToAll, boolean setAnswered) throws MessagingException {
        return delegate.reply(replyToAll, setAnswered);
    }

    @Override
    public void setContent(Multipart mp) throws MessagingException {
        delegate.setContent(mp);
    }

    @Override
    public void setDescription(String description, String charset) throws MessagingException {
        delegate.setDescription(description, charset);
    }

    @Override
    public void setFrom(String address) throws MessagingException {
        delegate.setFrom(address);
    }

    @Override
    public void setRecipients(Message.RecipientType type, String addresses) throws MessagingException {
        delegate.setRecipients(type, addresses);
    }

    /**
     * Encodes a non-ASCII subject in the given charset, whereas the one-argument form uses the
     * platform default.
     */
    @Override
    public void setSubject(String subject, String charset) throws MessagingException {
        delegate.setSubject(subject, charset);
    }

    @Override
    public void setText(String text, String charset) throws MessagingException {
        delegate.setText(text, charset);
    }

    @Override
    public void writeTo(OutputStream os, String[] ignoreList) throws IOException, MessagingException {
        delegate.writeTo(os, ignoreList);
    }

    /**
     * With no argument, the delegate takes the From address from its session's properties.
     */
    @Override
    public void setFrom() throws MessagingException {
        delegate.setFrom();
    }

    /**
     * Sets a text content type with the given subtype, so subtype "html" gives text/html.
     */
    @Override
    public void setText(String text, String charset, String subtype) throws MessagingException {
        delegate.setText(text, charset, subtype);
    }
}
