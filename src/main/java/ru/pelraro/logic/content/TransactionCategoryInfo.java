/*
 * Maps each mail transaction category to a set of Android resource ids and a lowercase string key.
 * Each constant wraps an anonymous MailItemTransactionCategory.TransactionInfo whose getTitle,
 * getStartOffset, getEndOffset, getFirstIndex and getLastIndex return, in that order, the key, a
 * theme attribute id, a color id, a drawable id and a string id; despite the method names these
 * are resource ids, not offsets or indexes. NEWS_LETTER and NO_CATEGORIES carry no info object, so
 * getTransactionInfo returns null for them. Each constant also overrides toString with its key,
 * which for the twelve constants with info matches getTitle.
 */
package ru.pelraro.logic.content;

import com.my.mail.R;

import org.jetbrains.annotations.Nullable;

public enum TransactionCategoryInfo {
    /**
     * ORDER and the four constants after it override toString twice, once on the wrapped info
     * object and once on the enum constant, both giving the same key; the info object's override
     * only changes how the TransactionInfo prints, not the constant.
     */
    ORDER(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "order";
        }

        // Returns an attribute id (R.attr), which must be resolved against the current theme to
        // reach an actual value, unlike the plain R.color id returned by getEndOffset.
        @Override
        public int getStartOffset() {
            return R.attr.mailappColorIconOrder;
        }

        @Override
        public int getEndOffset() {
            return R.color.transaction_order;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_order;
        }

        @Override
        public int getLastIndex() {
            return R.string.transaction_category_order;
        }

        public String toString() {
            return "order";
        }
    }) {
        // Replaces Enum's default toString, which would give the upper-case name "ORDER"; printing
        // or concatenating the constant yields "order" instead.
        public String toString() {
            return "order";
        }
    },
    TRAVEL(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "travel";
        }

        @Override
        public int getStartOffset() {
            return R.attr.mailappColorIconTravel;
        }

        @Override
        public int getEndOffset() {
            return R.color.transaction_travel;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_travels;
        }

        @Override
        public int getLastIndex() {
            return R.string.transaction_category_travel;
        }

        public String toString() {
            return "travel";
        }
    }) {
        public String toString() {
            return "travel";
        }
    },
    FINANCE(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "finance";
        }

        @Override
        public int getStartOffset() {
            return R.attr.mailappColorIconFinance;
        }

        @Override
        public int getEndOffset() {
            return R.color.transaction_finance;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_finance;
        }

        @Override
        public int getLastIndex() {
            return R.string.transaction_category_finance;
        }

        public String toString() {
            return "finance";
        }
    }) {
        public String toString() {
            return "finance";
        }
    },
    REGISTRATION(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "registration";
        }

        @Override
        public int getStartOffset() {
            return R.attr.mailappColorIconRegistration;
        }

        @Override
        public int getEndOffset() {
            return R.color.transaction_registration;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_registration;
        }

        @Override
        public int getLastIndex() {
            return R.string.transaction_category_registration;
        }

        public String toString() {
            return "registration";
        }
    }) {
        public String toString() {
            return "registration";
        }
    },
    EVENT(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "event";
        }

        @Override
        public int getStartOffset() {
            return R.attr.mailappColorIconEvents;
        }

        @Override
        public int getEndOffset() {
            return R.color.transaction_events;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_events;
        }

        @Override
        public int getLastIndex() {
            return R.string.transaction_category_event;
        }

        public String toString() {
            return "event";
        }
    }) {
        public String toString() {
            return "event";
        }
    },
    /**
     * From FEES onward the wrapped info objects no longer override toString, so printing them
     * falls back to whatever TransactionInfo itself provides rather than the key; only the enum
     * constant's toString gives "fees".
     */
    FEES(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "fees";
        }

        @Override
        public int getStartOffset() {
            return R.attr.mailappColorIconFees;
        }

        @Override
        public int getEndOffset() {
            return R.color.transaction_fees;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_fees;
        }

        @Override
        public int getLastIndex() {
            return R.string.transaction_category_fees;
        }
    }) {
        public String toString() {
            return "fees";
        }
    },
    /**
     * Passes null info, so getTransactionInfo() returns null and callers must check before reading
     * resources; its key is "newsletter", without the underscore that the constant name has.
     */
    NEWS_LETTER(null) {
        public String toString() {
            return "newsletter";
        }
    },
    /**
     * Reuses the attribute, color and drawable ids of FEES unchanged, so anything built from those
     * ids matches FEES; it differs only in its key and in taking its string from
     * R.string.category_official rather than a transaction_category_* string.
     */
    OFFICIAL(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "official";
        }

        @Override
        public int getStartOffset() {
            return R.attr.mailappColorIconFees;
        }

        @Override
        public int getEndOffset() {
            return R.color.transaction_fees;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_fees;
        }

        @Override
        public int getLastIndex() {
            return R.string.category_official;
        }
    }) {
        public String toString() {
            return "official";
        }
    },
    /**
     * The five TAGGED_* constants share the mrk_label drawable and the transparent color id, and
     * differ only in their theme attribute, key and string id; a new tag follows the same shape
     * with those three changed.
     */
    TAGGED_PERSONAL(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "tagged_personal";
        }

        @Override
        public int getStartOffset() {
            return R.attr.mailAppColorTagPersonal;
        }

        @Override
        public int getEndOffset() {
            // This id comes from ru.pelraro.ui.R, not com.my.mail.R like the other ids in this enum.
            return ru.pelraro.ui.R.color.transparent;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_label;
        }

        @Override
        public int getLastIndex() {
            return R.string.colored_tag_personal;
        }
    }) {
        public String toString() {
            return "tagged_personal";
        }
    },
    TAGGED_NEEDS_REPLY(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "tagged_needs_reply";
        }

        @Override
        public int getStartOffset() {
            return R.attr.mailAppColorTagNeedsReply;
        }

        @Override
        public int getEndOffset() {
            return ru.pelraro.ui.R.color.transparent;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_label;
        }

        @Override
        public int getLastIndex() {
            return R.string.colored_tag_needs_reply;
        }
    }) {
        public String toString() {
            return "tagged_needs_reply";
        }
    },
    TAGGED_IMPORTANT(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "tagged_important";
        }

        @Override
        public int getStartOffset() {
            return R.attr.mailAppColorTagImportant;
        }

        @Override
        public int getEndOffset() {
            return ru.pelraro.ui.R.color.transparent;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_label;
        }

        @Override
        public int getLastIndex() {
            return R.string.colored_tag_important;
        }
    }) {
        public String toString() {
            return "tagged_important";
        }
    },
    TAGGED_URGENT(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "tagged_urgent";
        }

        @Override
        public int getStartOffset() {
            return R.attr.mailAppColorTagUrgent;
        }

        @Override
        public int getEndOffset() {
            return ru.pelraro.ui.R.color.transparent;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_label;
        }

        @Override
        public int getLastIndex() {
            return R.string.colored_tag_urgent;
        }
    }) {
        public String toString() {
            return "tagged_urgent";
        }
    },
    TAGGED_DOCUMENTS(new MailItemTransactionCategory.TransactionInfo() {
        @Override
        public String getTitle() {
            return "tagged_documents";
        }

        @Override
        public int getStartOffset() {
            return R.attr.mailAppColorTagDocuments;
        }

        @Override
        public int getEndOffset() {
            return ru.pelraro.ui.R.color.transparent;
        }

        @Override
        public int getFirstIndex() {
            return R.drawable.mrk_label;
        }

        @Override
        public int getLastIndex() {
            return R.string.colored_tag_documents;
        }
    }) {
        public String toString() {
            return "tagged_documents";
        }
    },
    /**
     * Carries null info like NEWS_LETTER, so it has a key but no resource ids.
     */
    NO_CATEGORIES(null) {
        public String toString() {
            return "no_categories";
        }
    };

    /**
     * Set once by the constructor and never reassigned; null only for NEWS_LETTER and
     * NO_CATEGORIES.
     */
    @Nullable
    private final MailItemTransactionCategory.TransactionInfo mTransactionInfo;

    /**
     * Returns the single instance fixed for this constant, so every call for a given constant
     * yields the same object; null for the two constants without info.
     */
    @Nullable
    public MailItemTransactionCategory.TransactionInfo getTransactionInfo() {
        return mTransactionInfo;
    }

    /**
     * Constants pass either an anonymous TransactionInfo or null, and the value is stored as is.
     */
    private TransactionCategoryInfo(MailItemTransactionCategory.TransactionInfo transactionInfo) {
        mTransactionInfo = transactionInfo;
    }
}
