/*
 * Mail categories, each printed as a lowercase toString. from parses by upper-casing the input and
 * matching enum names, either throwing or falling back to NO_CATEGORIES on a miss. A fixed shared
 * list names the visibility-restricted categories. TransactionInfo declares abstract accessors for
 * a title, offsets and indices.
 */
package ru.pelraro.logic.content;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

public enum MailItemTransactionCategory {
    ORDER {
        @Override
        public String toString() {
            return "order";
        }
    },
    TRAVEL {
        @Override
        public String toString() {
            return "travel";
        }
    },
    FINANCE {
        @Override
        public String toString() {
            return "finance";
        }
    },
    REGISTRATION {
        @Override
        public String toString() {
            return "registration";
        }
    },
    EVENT {
        @Override
        public String toString() {
            return "event";
        }
    },
    FEES {
        @Override
        public String toString() {
            return "fees";
        }
    },
    /**
     * The name and the text differ: from matches name(), so "news_letter" parses, but this
     * toString value "newsletter" becomes "NEWSLETTER" and does not.
     */
    NEWS_LETTER {
        @Override
        public String toString() {
            return "newsletter";
        }
    },
    OFFICIAL {
        @Override
        public String toString() {
            return "official";
        }
    },
    TAGGED_PERSONAL {
        @Override
        public String toString() {
            return "tagged_personal";
        }
    },
    TAGGED_NEEDS_REPLY {
        @Override
        public String toString() {
            return "tagged_needs_reply";
        }
    },
    TAGGED_IMPORTANT {
        @Override
        public String toString() {
            return "tagged_important";
        }
    },
    TAGGED_URGENT {
        @Override
        public String toString() {
            return "tagged_urgent";
        }
    },
    TAGGED_DOCUMENTS {
        @Override
        public String toString() {
            return "tagged_documents";
        }
    },
    NO_CATEGORIES {
        @Override
        public String toString() {
            return "no_categories";
        }
    };

    /**
     * Eight of the fourteen constants; ORDER, TRAVEL, FINANCE, REGISTRATION, EVENT and FEES are
     * left out. The same instance is handed to every caller.
     */
    private static List<MailItemTransactionCategory> sVisibilityRestrictedItems = Arrays.asList(
            NO_CATEGORIES,
            NEWS_LETTER,
            OFFICIAL,
            TAGGED_PERSONAL,
            TAGGED_NEEDS_REPLY,
            TAGGED_IMPORTANT,
            TAGGED_URGENT,
            TAGGED_DOCUMENTS
    );

    /**
     * Strict by default: null or an unknown name throws NoSuchElementException.
     */
    public static MailItemTransactionCategory from(String data) {
        return from(data, true);
    }

    public static List<MailItemTransactionCategory> getVisibilityRestrictedCategories() {
        return sVisibilityRestrictedItems;
    }

    public static MailItemTransactionCategory from(String data, boolean throwIfUnknown) {
        if (data != null) {
            String upperData = data.toUpperCase(Locale.ENGLISH);
            for (MailItemTransactionCategory type : MailItemTransactionCategory.values()) {
                if (type.name().equals(upperData)) {
                    return type;
                }
            }
        }
        // Null input also reaches here, so the lenient mode turns both null and unknown text into
        // NO_CATEGORIES.
        if (throwIfUnknown) {
            throw new NoSuchElementException(data);
        }
        return NO_CATEGORIES;
    }

    public static abstract class TransactionInfo {
        public abstract String getTitle();

        public abstract int getStartOffset();

        public abstract int getEndOffset();

        public abstract int getFirstIndex();

        public abstract int getLastIndex();
    }
}
