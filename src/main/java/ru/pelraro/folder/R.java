package ru.pelraro.folder;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int all_mail_folder = 2131952012;

    public static final int archive_folder = 2131952061;

    public static final int discounts_meta_thread_folder = 2131952588;

    public static final int drafts_folder = 2131952615;

    public static final int games_meta_thread_folder = 2131953020;

    public static final int inbox_folder = 2131953115;

    public static final int kids_trash_folder = 2131953135;

    public static final int mailbox_all_flagged = 2131953276;

    public static final int mailbox_all_unread = 2131953277;

    public static final int mailbox_all_with_attachments = 2131953278;

    public static final int news_meta_thread_folder = 2131953734;

    public static final int newsletters_meta_thread_folder = 2131953735;

    public static final int official_news_meta_thread_folder = 2131953822;

    public static final int on_check_folder = 2131953857;

    public static final int outbox_folder = 2131953897;

    public static final int personal_orders_meta_thread_folder = 2131953998;

    public static final int personal_travels_meta_thread_folder = 2131953999;

    public static final int pinned_mails = 2131954022;

    public static final int receipts_meta_thread_folder = 2131954369;

    public static final int sent_folder = 2131954641;

    public static final int social_meta_thread_folder = 2131954717;

    public static final int spam_folder = 2131954728;

    public static final int study_meta_thread_folder = 2131954742;

    public static final int templates_folder = 2131954946;

    public static final int to_myself_meta_thread_folder = 2131954996;

    public static final int trash_folder = 2131955035;
  }
}
