package ru.pelraro.logic.cmd.sendmessage;

/**
 * Kind of letter being sent, chosen by the compose screen. With {@link SendMessageReason} it
 * selects the send command factory; its analytics name is the one the write-mail analytics report.
 */
public enum SendMessageType {
    NEW_MAIL("NewMail"),
    NEW_MAIL_FROM_SHORTCUT_TO_MYSELF("NewMailFromShortcutToMyself"),
    REPLY("Reply"),
    REPLY_ALL("ReplyAll"),
    FORWARD("Forward"),
    REDIRECT("Redirect"),
    DRAFT("Draft"),
    SMART_REPLY("SmartReply"),
    SMART_REPLY_CHOICE("SmartReplyChoice"),
    STAGE_SMART_REPLY("StageSmartReply"),
    STAGE_SMART_REPLY_CHOICE("StageSmartReplyChoice");

    private final String analyticsName;

    SendMessageType(String analyticsName) {
        this.analyticsName = analyticsName;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }
}
