package ru.pelraro.ui.dialogs;

import androidx.annotation.Nullable;

import ru.pelraro.ui.RequestCode;

/**
 * Actions of the mail edit dialogs. A dialog reports its result under the request code of its
 * action and of the entity it acted on (a letter, a thread, or a mixed selection), so the screen
 * can tell both back from the code alone.
 */
public enum EntityAction {
    MOVE(RequestCode.MOVE_MAIL, RequestCode.MOVE_THREAD, RequestCode.MOVE_COMMON),
    SPAM(RequestCode.SPAM_MAIL, RequestCode.SPAM_THREAD, RequestCode.SPAM_COMMON),
    UNSPAM(RequestCode.UNSPAM_MAIL, RequestCode.UNSPAM_THREAD, RequestCode.UNSPAM_COMMON),
    REMOVE(RequestCode.REMOVE_MAIL, RequestCode.REMOVE_THREAD, RequestCode.REMOVE_COMMON),
    REMOVE_FROM_TRASH(RequestCode.REMOVE_FROM_TRASH_MAIL, RequestCode.REMOVE_FROM_TRASH_THREAD,
            RequestCode.REMOVE_FROM_TRASH_COMMON),
    ARCHIVE(RequestCode.ARCHIVE_MAIL, RequestCode.ARCHIVE_THREAD, RequestCode.ARCHIVE_COMMON),
    UNSUBSCRIBE(RequestCode.UNSUBSCRIBE_MAIL, RequestCode.UNSUBSCRIBE_THREAD, RequestCode.UNSUBSCRIBE_COMMON);

    /**
     * What the action was applied to.
     */
    public enum Entity {
        MAIL,
        THREAD,
        COMMON
    }

    private final RequestCode mailCode;
    private final RequestCode threadCode;
    private final RequestCode commonCode;

    EntityAction(RequestCode mailCode, RequestCode threadCode, RequestCode commonCode) {
        this.mailCode = mailCode;
        this.threadCode = threadCode;
        this.commonCode = commonCode;
    }

    public RequestCode getCode(Entity entity) {
        switch (entity) {
            case MAIL:
                return mailCode;
            case THREAD:
                return threadCode;
            default:
                return commonCode;
        }
    }

    /**
     * The action whose code this is, or null for any other request code.
     */
    @Nullable
    public static EntityAction from(RequestCode requestCode) {
        for (EntityAction action : values()) {
            if (action.mailCode == requestCode || action.threadCode == requestCode
                    || action.commonCode == requestCode) {
                return action;
            }
        }
        return null;
    }

    @Nullable
    public static EntityAction from(int requestCode) {
        return from(RequestCode.from(requestCode));
    }

    /**
     * The entity this action code is for, or null when the code is no action's code.
     */
    @Nullable
    public static Entity getEntity(RequestCode requestCode) {
        for (EntityAction action : values()) {
            if (action.mailCode == requestCode) {
                return Entity.MAIL;
            }
            if (action.threadCode == requestCode) {
                return Entity.THREAD;
            }
            if (action.commonCode == requestCode) {
                return Entity.COMMON;
            }
        }
        return null;
    }

    @Nullable
    public static Entity getEntity(int requestCode) {
        return getEntity(RequestCode.from(requestCode));
    }
}
