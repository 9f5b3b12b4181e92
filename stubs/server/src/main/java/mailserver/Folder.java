/* Part of the mail server stand-in (see MailServer): one folder of a mailbox. */
package mailserver;

public final class Folder {
    public static final long INBOX = 0L;
    public static final long SPAM = 950L;
    public static final long SENT = 500000L;
    public static final long DRAFTS = 500001L;
    public static final long TRASH = 500002L;
    public static final long ARCHIVE = 500010L;

    public final long id;
    public String name;
    public final boolean system;
    /** The parent folder's id, or -1. */
    public long parent = -1;
    /** A folder with a password is opened with folders/login; null for none. */
    public String password;

    Folder(long id, String name, boolean system) {
        this.id = id;
        this.name = name;
        this.system = system;
    }
}
