/*
 * Enumerates the meta-thread categories, each bound to a fixed folder id and to icon, colour and
 * string resources through an anonymous CategoryInfo. from maps a folder id back to its category
 * by scanning all constants. getAvailableCategories narrows the set to categories whose folder is
 * both listed in the app configuration and present in the current account's folder cache. Each
 * CategoryInfo toString gives its category a lowercase key that is separate from the enum constant
 * name.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.BufferedPerAccountCache;
import ru.pelraro.logic.content.impl.CommonDataManager;

public enum MetaThreadCategory {
    /**
     * Each constant supplies its own CategoryInfo. toString is overridden on that object, not on
     * the enum, so SOCIALS.toString() still returns "SOCIALS" while getCategoryInfo().toString()
     * returns "socials".
     */
    SOCIALS(new CategoryInfo() {
        @Override
        public long getFolderId() {
            return 500011L;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_social;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_socials;
        }

        @Override
        public int getStringRes() {
            return R.string.social_meta_thread_folder;
        }

        @Override
        public String toString() {
            return "socials";
        }
    }),

    /**
     * Folder ids do not follow declaration order: MAILINGS holds 500013 while SALES, declared
     * after it, holds 500012. Code that needs numeric order must sort rather than rely on
     * values().
     */
    MAILINGS(new CategoryInfo() {
        @Override
        public long getFolderId() {
            return 500013L;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_mailings;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_mailings;
        }

        @Override
        public int getStringRes() {
            return R.string.newsletters_meta_thread_folder;
        }

        @Override
        public String toString() {
            return "mailings";
        }
    }),

    SALES(new CategoryInfo() {
        @Override
        public long getFolderId() {
            return 500012L;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_discounts;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_sales;
        }

        @Override
        public int getStringRes() {
            return R.string.discounts_meta_thread_folder;
        }

        @Override
        public String toString() {
            return "sales";
        }
    }),

    /**
     * The toString key "school" differs from the constant name STUDY, so name() and this key
     * cannot be used interchangeably.
     */
    STUDY(new CategoryInfo() {
        @Override
        public long getFolderId() {
            return 500021L;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_study_metathread;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_study;
        }

        @Override
        public int getStringRes() {
            return R.string.study_meta_thread_folder;
        }

        @Override
        public String toString() {
            return "school";
        }
    }),

    GAMES(new CategoryInfo() {
        @Override
        public long getFolderId() {
            return 500022L;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_games_metathread;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_games;
        }

        @Override
        public int getStringRes() {
            return R.string.games_meta_thread_folder;
        }

        @Override
        public String toString() {
            return "games";
        }
    }),

    TO_MYSELF(new CategoryInfo() {
        @Override
        public long getFolderId() {
            return 500015L;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_to_myself;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_to_myself;
        }

        @Override
        public int getStringRes() {
            return R.string.to_myself_meta_thread_folder;
        }

        @Override
        public String toString() {
            return "to_myself";
        }
    }),

    NEWS(new CategoryInfo() {
        @Override
        public long getFolderId() {
            return 500016L;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_news;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_news;
        }

        @Override
        public int getStringRes() {
            return R.string.news_meta_thread_folder;
        }

        @Override
        public String toString() {
            return "news";
        }
    }),

    /**
     * RECEIPTS and the two PERSONAL_ constants take colour and string resources from the
     * transaction_ set, not the metathread_ set used by the other constants.
     */
    RECEIPTS(new CategoryInfo() {
        @Override
        public long getFolderId() {
            return 500020L;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_receipts;
        }

        @Override
        public int getColorRes() {
            return R.color.transaction_receipts;
        }

        @Override
        public int getStringRes() {
            return R.string.transaction_category_receipts;
        }

        @Override
        public String toString() {
            return "receipts";
        }
    }),

    PERSONAL_ORDERS(new CategoryInfo() {
        @Override
        public long getFolderId() {
            return 500023L;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_personal_orders;
        }

        @Override
        public int getColorRes() {
            return R.color.transaction_personal_orders;
        }

        @Override
        public int getStringRes() {
            return R.string.transaction_category_personal_orders;
        }

        @Override
        public String toString() {
            return "personal_orders";
        }
    }),

    PERSONAL_TRAVELS(new CategoryInfo() {
        @Override
        public long getFolderId() {
            return 500024L;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_personal_travels;
        }

        @Override
        public int getColorRes() {
            return R.color.transaction_personal_travels;
        }

        @Override
        public int getStringRes() {
            return R.string.transaction_category_personal_travels;
        }

        @Override
        public String toString() {
            return "personal_travels";
        }
    }),

    OFFICIAL_NEWS(new CategoryInfo() {
        @Override
        public long getFolderId() {
            return 500019L;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_official_metathread;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_official_news;
        }

        @Override
        public int getStringRes() {
            return R.string.official_news_meta_thread_folder;
        }

        @Override
        public String toString() {
            return "official_news";
        }
    });

    /**
     * Assigned once in the constructor; no code here changes it afterwards.
     */
    private CategoryInfo mCategoryInfo;

    MetaThreadCategory(CategoryInfo categoryInfo) {
        mCategoryInfo = categoryInfo;
    }

    /**
     * Scans values() in order and returns the first category whose folder id matches.
     * from(500012L) returns SALES, and an id that no category holds, such as 1L, returns null. All
     * ids here are distinct, so the first match is the only one.
     */
    @Nullable
    public static MetaThreadCategory from(long folderId) {
        for (MetaThreadCategory category : MetaThreadCategory.values()) {
            if (category.getCategoryInfo().getFolderId() == folderId) {
                return category;
            }
        }
        return null;
    }

    /**
     * A category is kept only when its folder id is in the configured meta-thread folder list and
     * the folder cache has a non-null entry for it under the current account. For example, with
     * 500011 and 500016 configured but only 500016 cached, the result is {NEWS}. The returned
     * EnumSet iterates in declaration order.
     */
    public static Set<MetaThreadCategory> getAvailableCategories(Context context) {
        // Both lookups go through the given Context on every call and nothing is stored in the
        // enum, so the result reflects the configuration and account at call time.
        BufferedPerAccountCache foldersCache = CommonDataManager.from(context).getCache().getFoldersCache();
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        // Copying into a HashSet gives constant-time contains checks inside the loop and collapses
        // duplicate ids.
        Set<Long> configurationMetaThreadFolders = new HashSet<>(configuration.getMetaThreadsFolderId());
        Set<MetaThreadCategory> currentAccountAvailableMetaThreadCategories = EnumSet.noneOf(MetaThreadCategory.class);
        for (final MetaThreadCategory category : MetaThreadCategory.values()) {
            long folderId = category.getCategoryInfo().getFolderId();
            if (configurationMetaThreadFolders.contains(folderId) && foldersCache.getForCurrentAccount(folderId) != null) {
                currentAccountAvailableMetaThreadCategories.add(category);
            }
        }
        return currentAccountAvailableMetaThreadCategories;
    }

    public CategoryInfo getCategoryInfo() {
        return mCategoryInfo;
    }

    /**
     * Supplies per-category data: the folder id that from and getAvailableCategories match on, and
     * Android resource ids for the icon, colour and label.
     */
    public interface CategoryInfo {
        long getFolderId();

        int getIconRes();

        int getColorRes();

        @StringRes
        int getStringRes();
    }
}
