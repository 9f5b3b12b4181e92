/*
 * Keeps string values and drawable URLs in memory and picks the variant that fits a device
 * Configuration. Each prefixed resource id owns an EntryWrapper that maps UniqueCombo qualifiers
 * (language, country, orientation, screen size) to values and also keeps a list of weighted
 * hashes. A read first runs computeMatchResult over the stored variants to learn which qualifiers
 * the configuration matches at all. It then walks the hash list and probes the map with a lookup
 * combo whose equality is decided by a ComparableStrategy, returning the first hit. A value must
 * be put before any get can find it, and clear empties every map.
 */
package ru.pelraro.data.cache;

import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.datastructures.SortedList;

public class ResourceMemcacheImpl implements ResourceMemcache {

    private static final Log LOG = Log.getLog("ResourceMemcacheImpl");
    /**
     * Maps a prefixed string resource id (see convertStringResId) to the EntryWrapper holding its
     * variants.
     */
    private final Map stringEntries = new ConcurrentHashMap();
    private final ConcurrentHashMap cache = new ConcurrentHashMap();
    /**
     * Maps a prefixed drawable resource id (see getDrawableResId) to the EntryWrapper holding its
     * variants.
     */
    private final Map drawableEntries = new ConcurrentHashMap();

    /**
     * Prefixes for resource keys: a fixed package name followed by the type segment, so a name
     * becomes package:string/name or package:drawable/name.
     */
    private static final String stringResPrefix = String.format("%s:string/", "com.my.mail");
    private static final String drawableResPrefix = String.format("%s:drawable/", "com.my.mail");

    @Inject
    public ResourceMemcacheImpl() {
    }

    @Override
    public void clear() {
        stringEntries.clear();
        drawableEntries.clear();
        cache.clear();
    }

    /**
     * Two caches are equal when all three maps hold equal contents; hashCode hashes the same three
     * fields, so the two stay consistent.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            ResourceMemcacheImpl that = (ResourceMemcacheImpl) o;
            return Objects.equals(this.stringEntries, that.stringEntries) && Objects.equals(this.drawableEntries, that.drawableEntries) && Objects.equals(this.cache, that.cache);
        } else {
            return false;
        }
    }

    /**
     * Returns null when nothing was stored under the id, which must already be in prefixed form
     * (getDrawableResId). Otherwise each stored variant hash is tried in list order until one
     * matches the configuration's screen size; if none matches, the result stays null.
     */
    public String getDrawable(String formattedResId, Configuration configuration) {
        EntryWrapper entryWrapper = (EntryWrapper) this.drawableEntries.get(formattedResId);
        if (entryWrapper == null) {
            return null;
        } else {
            List hashes = Collections.unmodifiableList(EntryWrapper.getHashes(entryWrapper));
            // Drawable combos carry no language, so these flags come out false; the DEFAULT_EQUALS
            // lookup below compares fields directly and does not read them.
            PrimitiveEqualsOperationsResult primitiveEqualsOperationsResult = this.computeMatchResult(hashes, EntryWrapper.getValues(entryWrapper), configuration);
            String result = null;

            // Each hash value makes the lookup combo land in the same map bucket as one stored
            // variant; the first non-null value ends the loop.
            for (int index = 0; index < hashes.size(); ++index) {

                result = this.findDrawableByScreenSize(Hash.getHashValue((Hash) hashes.get(index)), EntryWrapper.getValues(entryWrapper), configuration, primitiveEqualsOperationsResult);
                if (result != null) {
                    break;
                }
            }

            return result;
        }
    }

    /**
     * Resolves the variant for the configuration's first locale and its orientation. The key must
     * already be prefixed (convertStringResId); an unknown key gives null.
     */
    public String getString(String key, Configuration configuration) {
        EntryWrapper entryWrapper = (EntryWrapper) this.stringEntries.get(key);
        if (entryWrapper == null) {
            return null;
        } else {
            List hashes = Collections.unmodifiableList(EntryWrapper.getHashes(entryWrapper));
            // Must run before the loop: these flags tell NativeRes whether a variant with no
            // language, country or orientation may serve as the fallback.
            PrimitiveEqualsOperationsResult primitiveEqualsOperationsResult = this.computeMatchResult(hashes, EntryWrapper.getValues(entryWrapper), configuration);
            String searchedString = null;

            // Example: variants {no lang -> A, lang ru -> B}. With locale ru, hasLang is true, so
            // the language-less A is rejected and B is returned. With locale en, hasLang is false,
            // so A matches as the default and B fails on language.
            for (int index = 0; index < hashes.size(); ++index) {

                searchedString = this.findStringByLocale(Hash.getHashValue((Hash) hashes.get(index)), EntryWrapper.getValues(entryWrapper), configuration, primitiveEqualsOperationsResult);
                if (searchedString != null) {
                    break;
                }
            }

            return searchedString;
        }
    }

    @Override
    public String getStringOrDefault(String key, String defaultValue, Configuration configuration) {
        String result = this.getString(key, configuration);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        LOG.w("Not found string for " + key + ". Use default value");
        return defaultValue;
    }

    public int hashCode() {
        return Objects.hash(this.stringEntries, this.drawableEntries, this.cache);
    }

    /**
     * Stores a drawable URL under the prefixed key, creating the wrapper on first use. Returns the
     * URL it replaced for an equal qualifier combo, or null. Only the screen size distinguishes
     * drawable variants.
     */
    public String putDrawable(DrawableResEntry drawableResEntry) {
        String key = drawableResEntry.getKey();
        String value = drawableResEntry.getDrawableUrl();
        String screenSizeType = drawableResEntry.getScreenSizeType();
        String formattedResId = ru.pelraro.data.cache.ResourceMemcacheImpl.getDrawableResId(key);
        EntryWrapper wrapper = (EntryWrapper) this.drawableEntries.get(formattedResId);
        if (wrapper == null) {
            wrapper = new EntryWrapper();
            this.drawableEntries.put(formattedResId, wrapper);
        }

        // Hash -1 makes hashCode derive from the fields, so this stored key's hash equals the
        // value recorded in the hash list just below.
        UniqueCombo combo = new UniqueCombo(-1, UniqueCombo.ComparableStrategyType.DEFAULT_EQUALS, null, null, null, null, null, screenSizeType, null);
        String oldValue = wrapper.putValue(combo, value);
        // Records the combo's hash with the entry's weight; the read loop walks these hashes to
        // probe the value map.
        wrapper.addEntry(drawableResEntry, combo.hashCode());

        return oldValue;
    }

    /**
     * Same flow as putDrawable, except that the variant is qualified by the language, country and
     * orientation taken from the entry.
     */
    public String putString(StringResEntry stringResEntry) {
        String key = stringResEntry.getKey();
        String value = stringResEntry.getValue();
        String lang = stringResEntry.getLang();
        String country = stringResEntry.getCountry();
        String orientation = stringResEntry.getOrientation();
        String formattedKey = ru.pelraro.data.cache.ResourceMemcacheImpl.convertStringResId(key);
        EntryWrapper wrapper = (EntryWrapper) this.stringEntries.get(formattedKey);
        if (wrapper == null) {
            wrapper = new EntryWrapper();
            this.stringEntries.put(formattedKey, wrapper);
        }

        // Width, height and screen size stay null, so Default equality matches them only against
        // other empty fields.
        UniqueCombo combo = new UniqueCombo(-1, UniqueCombo.ComparableStrategyType.DEFAULT_EQUALS, lang, country, orientation, null, null, null, null);
        String oldValue = wrapper.putValue(combo, value);
        wrapper.addEntry(stringResEntry, combo.hashCode());
        return oldValue;
    }

    /**
     * Builds a NATIVE lookup combo from the first locale and the orientation. The map's equality
     * check then goes to NativeRes with the stored combo as its first argument, whichever side the
     * map calls equals on.
     */
    private String findStringByLocale(int hashValue, Map values, Configuration configuration, PrimitiveEqualsOperationsResult result) {
        Locale locale = this.getLocale(configuration);
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        String orientation = getOrientationName(configuration);
        UniqueCombo combo = new UniqueCombo(hashValue, UniqueCombo.ComparableStrategyType.NATIVE, lang, country, orientation, null, null, null, result);
        return (String) values.get(combo);
    }

    /**
     * The lookup uses DEFAULT_EQUALS. A stored drawable matches only when its screen size equals
     * the configuration's size name, or when both are empty because the size is not one of the
     * four known values.
     */
    private String findDrawableByScreenSize(int hashValue, Map values, Configuration configuration, PrimitiveEqualsOperationsResult result) {
        String screenType = ru.pelraro.data.cache.ResourceMemcacheImpl.getScreenSizeName(configuration);
        UniqueCombo combo = new UniqueCombo(hashValue, UniqueCombo.ComparableStrategyType.DEFAULT_EQUALS, null, null, null, null, null, screenType, result);
        return (String) values.get(combo);
    }

    /**
     * Only the first locale in the configuration's list is considered.
     */
    private Locale getLocale(Configuration configuration) {
        return configuration.getLocales().get(0);
    }

    /**
     * For every stored variant, probes the map three times with lookup combos that carry that
     * variant's hash. LOCALE_EQUALS, COUNTRY_EQUALS and ORIENT_EQUALS each test one qualifier for
     * non-empty equality. Example: config ru-RU portrait with a single variant of lang ru and no
     * country sets hasLang only.
     */
    private PrimitiveEqualsOperationsResult computeMatchResult(List hashes, Map values, Configuration configuration) {
        Locale locale = this.getLocale(configuration);
        String configLang = locale.getLanguage();
        String configCountry = locale.getCountry();
        String configOrientation = getOrientationName(configuration);
        boolean hasLang = false;
        boolean hasCountry = false;
        boolean hasOrient = false;

        for (Object item : hashes) {
            Hash hash = (Hash) item;
            UniqueCombo hashSearch = new UniqueCombo(Hash.getHashValue(hash), UniqueCombo.ComparableStrategyType.LOCALE_EQUALS, configLang, configCountry, configOrientation, null, null, null, null);
            boolean langFound = values.containsKey(hashSearch);
            hasLang |= langFound;
            hashSearch = new UniqueCombo(Hash.getHashValue(hash), UniqueCombo.ComparableStrategyType.COUNTRY_EQUALS, configLang, configCountry, configOrientation, null, null, null, null);
            boolean countryFound = values.containsKey(hashSearch);
            // Country and orientation count only together with the language of the same variant,
            // so a country match on a variant with a different language is ignored.
            hasCountry |= langFound && countryFound;
            hashSearch = new UniqueCombo(Hash.getHashValue(hash), UniqueCombo.ComparableStrategyType.ORIENT_EQUALS, configLang, configCountry, configOrientation, null, null, null, null);
            boolean orientFound = values.containsKey(hashSearch);
            hasOrient |= langFound && countryFound && orientFound;
        }

        // Width and height are not computed here and stay null.
        return new PrimitiveEqualsOperationsResult(hasLang, hasCountry, hasOrient, null, null);
    }

    /**
     * Turns a bare drawable name into the map key that putDrawable stores under and getDrawable
     * expects.
     */
    public static String getDrawableResId(String resName) {
        return drawableResPrefix + resName;
    }

    public static String convertStringResId(String resName) {
        return stringResPrefix + resName;
    }

    /**
     * Maps Configuration.orientation 1 (portrait) and 2 (landscape) to names. Any other value,
     * such as undefined, gives null, which the lookups treat as no orientation.
     */
    private static String getOrientationName(Configuration configuration) {
        return configuration.orientation == Orientation.PORT.mOrientationInt ? Orientation.PORT.mOrientation : (configuration.orientation == Orientation.LAND.mOrientationInt ? Orientation.LAND.mOrientation : null);
    }

    public static String getScreenSizeName(Configuration configuration) {
        // Masks screenLayout with 15 (0x0F, the Android size bits) and names the result; for
        // example, a layout of 0x13 gives 3, which is "large".
        return ScreenSizeType.getNameForScreenSizeType(configuration.screenLayout & 15);
    }

    static Log getLog() {
        return LOG;
    }

    /**
     * Screen size buckets keyed by the values of the Android screen-layout size bits.
     */
    static enum ScreenSizeType {
        SMALL(1, "small"),
        NORMAL(2, "normal"),
        LARGE(3, "large"),
        XLARGE(4, "xlarge");

        final int mScreenSizeInt;
        final String mName;

        private ScreenSizeType(int screenSizeInt, String name) {
            this.mScreenSizeInt = screenSizeInt;
            this.mName = name;
        }

        /**
         * Returns null for any value outside 1 to 4.
         */
        public static String getNameForScreenSizeType(int screenSize) {
            if (screenSize == SMALL.mScreenSizeInt) {
                return SMALL.getName();
            } else if (screenSize == NORMAL.mScreenSizeInt) {
                return NORMAL.getName();
            } else if (screenSize == LARGE.mScreenSizeInt) {
                return LARGE.getName();
            } else {
                return screenSize == XLARGE.mScreenSizeInt ? XLARGE.getName() : null;
            }
        }

        public String getName() {
            return this.mName;
        }
    }

    /**
     * Pairs Configuration.orientation values with the orientation names stored on string entries.
     */
    static enum Orientation {
        LAND(2, "landscape"),
        PORT(1, "portrait");

        final int mOrientationInt;
        final String mOrientation;

        private Orientation(int orientationInt, String orientation) {
            this.mOrientationInt = orientationInt;
            this.mOrientation = orientation;
        }

        /**
         * Finds the constant whose name equals the argument, ignoring case. Any other string,
         * including null, throws IllegalArgumentException.
         */
        public static ru.pelraro.data.cache.ResourceMemcacheImpl.Orientation create(String orientation) {
            ru.pelraro.data.cache.ResourceMemcacheImpl.Orientation[] orientations = values();
            int length = orientations.length;

            for (int index = 0; index < length; ++index) {
                ru.pelraro.data.cache.ResourceMemcacheImpl.Orientation value = orientations[index];
                if (value.mOrientation.equalsIgnoreCase(orientation)) {
                    return value;
                }
            }

            throw new IllegalArgumentException("value : " + orientation + " doesn't define");
        }
    }

    /**
     * Records which qualifiers the current configuration matches on at least one stored variant.
     * NativeRes reads it to decide when an unqualified variant may serve as the fallback.
     */
    private static class PrimitiveEqualsOperationsResult {
        final boolean hasLang;
        final boolean hasCountry;
        final boolean hasOrient;
        final Integer approximatedWidth;
        final Integer approximatedHeight;

        public PrimitiveEqualsOperationsResult(boolean hasLang, boolean hasCountry, boolean hasOrient, Integer approximatedWidth, Integer approximatedHeight) {
            this.hasLang = hasLang;
            this.hasCountry = hasCountry;
            this.hasOrient = hasOrient;
            this.approximatedWidth = approximatedWidth;
            this.approximatedHeight = approximatedHeight;
        }

        public String toString() {
            return "PrimitiveEqualsOperationsResult{hasLang=" + this.hasLang + ", hasCountry=" + this.hasCountry + ", hasOrient=" + this.hasOrient + ", approximaedWidth=" + this.approximatedWidth + ", approximedHeight=" + this.approximatedHeight + '}';
        }
    }

    /**
     * A map key describing one variant's qualifiers, and also the probe used to search that map.
     * Stored keys use DEFAULT_EQUALS and hash -1; probes carry a stored variant's hash and a
     * strategy that decides equality.
     */
    private static class UniqueCombo {
        private final int hash;
        private final String lang;
        private final String orientation;
        private final String country;
        private final ComparableStrategyType strategyType;
        private final String width;
        private final String height;
        private final String screenSizeType;
        private final PrimitiveEqualsOperationsResult result;

        /**
         * The argument order differs from the field names: screen fills width, imageSize fills
         * height and screenSize fills screenSizeType.
         */
        public UniqueCombo(int hashCode, ComparableStrategyType type, String lang, String country, String orientation, String screen, String imageSize, String screenSize, PrimitiveEqualsOperationsResult result) {
            this.hash = hashCode;
            this.strategyType = type;
            this.lang = lang;
            this.country = country;
            this.orientation = orientation;
            this.width = screen;
            this.height = imageSize;
            this.result = result;
            this.screenSizeType = screenSize;
        }

        public String toString() {
            return "UniqueCombo{mComparableStrategyType=" + this.strategyType + ", mLang='" + this.lang + '\'' + ", mOrientation='" + this.orientation + '\'' + ", mCountry='" + this.country + '\'' + ", mWidth='" + this.width + '\'' + ", mHeight='" + this.height + '\'' + ", mScreenSizeType='" + this.screenSizeType + '\'' + '}';
        }

        /**
         * Whenever a NATIVE combo meets a DEFAULT_EQUALS one, NativeRes gets the DEFAULT_EQUALS
         * combo first, so the result does not depend on which side calls equals. In every other
         * pairing the receiver's strategy decides, with the argument passed first.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof UniqueCombo)) {
                return false;
            } else {
                UniqueCombo that = (UniqueCombo) o;
                if (this.strategyType == ComparableStrategyType.NATIVE && that.strategyType == ComparableStrategyType.DEFAULT_EQUALS) {
                    return this.strategyType.createStrategy(this.result).matches(that, this);
                } else {
                    return this.strategyType == ComparableStrategyType.DEFAULT_EQUALS && that.strategyType == ComparableStrategyType.NATIVE ? that.strategyType.createStrategy(that.result).matches(this, that) : this.strategyType.createStrategy(this.result).matches(that, this);
                }
            }
        }

        /**
         * A value other than -1 is returned as is, letting a probe reuse the hash of the stored
         * variant it targets. -1 means the hash is derived from the six qualifier fields, ignoring
         * strategy and result.
         */
        public int hashCode() {
            if (this.hash != -1) {
                return this.hash;
            } else {
                int result = this.lang != null ? this.lang.hashCode() : 0;
                result = 31 * result + (this.orientation != null ? this.orientation.hashCode() : 0);
                result = 31 * result + (this.country != null ? this.country.hashCode() : 0);
                result = 31 * result + (this.width != null ? this.width.hashCode() : 0);
                result = 31 * result + (this.height != null ? this.height.hashCode() : 0);
                result = 31 * result + (this.screenSizeType != null ? this.screenSizeType.hashCode() : 0);
                return result;
            }
        }

        static String getOrientation(UniqueCombo object) {
            return object.orientation;
        }

        static String getCountry(UniqueCombo object) {
            return object.country;
        }

        static String getLang(UniqueCombo object) {
            return object.lang;
        }

        static String getWidth(UniqueCombo object) {
            return object.width;
        }

        static String getHeight(UniqueCombo object) {
            return object.height;
        }

        static String getScreenSizeType(UniqueCombo object) {
            return object.screenSizeType;
        }

        /**
         * Each constant builds the ComparableStrategy that defines equality for combos of its
         * type; only NATIVE passes on the match result.
         */
        private enum ComparableStrategyType {
            NATIVE {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult result) {
                    return new ComparableStrategy.NativeRes(result);
                }
            },
            DEFAULT_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult result) {
                    return new ComparableStrategy.Default();
                }
            },
            LOCALE_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult result) {
                    return new ComparableStrategy.Lang();
                }
            },
            COUNTRY_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult result) {
                    return new ComparableStrategy.Country();
                }
            },
            ORIENT_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult result) {
                    return new ComparableStrategy.Orient();
                }
            },
            HEIGHT_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult result) {
                    return new ComparableStrategy.Height();
                }
            },
            WIDTH_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult result) {
                    return new ComparableStrategy.Width();
                }
            },
            SCREEN_SIZE_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult result) {
                    return new ComparableStrategy.ScreenSize();
                }
            };

            private ComparableStrategyType() {
            }

            abstract ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult result);
        }
    }

    /**
     * Holds all variants of one resource id. values maps each qualifier combo to its text or URL;
     * hashes records each combo's hash with its weight for the read loop.
     */
    private static class EntryWrapper {
        private final Map values = new ConcurrentHashMap();
        private final List hashes = new SortedList();

        public EntryWrapper() {
        }

        static List getHashes(EntryWrapper object) {
            return object.hashes;
        }

        static Map getValues(EntryWrapper object) {
            return object.values;
        }

        public String putValue(UniqueCombo key, String value) {
            return (String) this.values.put(key, value);
        }

        /**
         * Adds a Hash pairing resHash with the entry's weight and logs both; it returns whatever
         * the list's add reports.
         */
        public boolean addEntry(ResEntry entry, int resHash) {
            int weight = entry.getWeight();
            ResourceMemcacheImpl.getLog().d("weight = " + weight + " entry : " + entry);
            Hash hash = new Hash(resHash, weight);
            return this.hashes.add(hash);
        }
    }

    /**
     * A weighted reference to one stored combo's hash. Equality and hashCode use only the hash
     * value, while compareTo uses only the weight.
     */
    private static class Hash implements Comparable<Hash> {
        private final int hashValue;
        private final int weight;

        private Hash(int resHash, int weight) {
            this.hashValue = resHash;
            this.weight = weight;
        }

        static int getHashValue(Hash object) {
            return object.hashValue;
        }

        /**
         * A higher weight compares as smaller, so an ascending sort puts the heaviest variant
         * first; for example, weight 5 against weight 2 gives -1.
         */
        public int compareTo(Hash another) {
            return another.weight < this.weight ? -1 : (another.weight == this.weight ? 0 : 1);
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof Hash)) {
                return false;
            } else {
                Hash hash = (Hash) obj;
                return this.hashValue == hash.hashValue;
            }
        }

        public int hashCode() {
            return this.hashValue;
        }

        public String toString() {
            return "Hash{mHashCode=" + this.hashValue + ", mWeight=" + this.weight + '}';
        }
    }

    /**
     * Equality rules for UniqueCombo; matches receives the two combos being compared.
     */
    private static interface ComparableStrategy {
        boolean matches(UniqueCombo that, UniqueCombo another);

        /**
         * ScreenSize, Width, Height, Country, Orient and Lang each compare one field and fail when
         * either side is empty, so an unset field never matches.
         */
        class ScreenSize implements ComparableStrategy {

            public boolean matches(UniqueCombo that, UniqueCombo another) {
                return !TextUtils.isEmpty(UniqueCombo.getScreenSizeType(that)) && !TextUtils.isEmpty(UniqueCombo.getScreenSizeType(another)) ? UniqueCombo.getScreenSizeType(that).equals(UniqueCombo.getScreenSizeType(another)) : false;
            }
        }

        class Width implements ComparableStrategy {

            public boolean matches(UniqueCombo that, UniqueCombo another) {
                return !TextUtils.isEmpty(UniqueCombo.getWidth(that)) && !TextUtils.isEmpty(UniqueCombo.getWidth(another)) ? UniqueCombo.getWidth(that).equals(UniqueCombo.getWidth(another)) : false;
            }
        }

        class Height implements ComparableStrategy {

            public boolean matches(UniqueCombo that, UniqueCombo another) {
                return !TextUtils.isEmpty(UniqueCombo.getHeight(that)) && !TextUtils.isEmpty(UniqueCombo.getHeight(another)) ? UniqueCombo.getHeight(that).equals(UniqueCombo.getHeight(another)) : false;
            }
        }

        class Country implements ComparableStrategy {

            public boolean matches(UniqueCombo that, UniqueCombo another) {
                return !TextUtils.isEmpty(UniqueCombo.getCountry(that)) && !TextUtils.isEmpty(UniqueCombo.getCountry(another)) ? UniqueCombo.getCountry(that).equals(UniqueCombo.getCountry(another)) : false;
            }
        }

        class Orient implements ComparableStrategy {

            public boolean matches(UniqueCombo that, UniqueCombo another) {
                return !TextUtils.isEmpty(UniqueCombo.getOrientation(that)) && !TextUtils.isEmpty(UniqueCombo.getOrientation(another)) ? UniqueCombo.getOrientation(that).equals(UniqueCombo.getOrientation(another)) : false;
            }
        }

        class Lang implements ComparableStrategy {

            public boolean matches(UniqueCombo that, UniqueCombo another) {
                return !TextUtils.isEmpty(UniqueCombo.getLang(that)) && !TextUtils.isEmpty(UniqueCombo.getLang(another)) ? UniqueCombo.getLang(that).equals(UniqueCombo.getLang(another)) : false;
            }
        }

        class Default implements ComparableStrategy {

            /**
             * Compares all six fields. A pair matches when both are empty or both are equal, so a
             * combo with fewer qualifiers set is distinct from one with more.
             */
            public boolean matches(UniqueCombo that, UniqueCombo another) {
                if (!(TextUtils.isEmpty(UniqueCombo.getLang(that)) ? TextUtils.isEmpty(UniqueCombo.getLang(another)) : UniqueCombo.getLang(that).equals(UniqueCombo.getLang(another)))) {
                    return false;
                } else if (!(TextUtils.isEmpty(UniqueCombo.getOrientation(that)) ? TextUtils.isEmpty(UniqueCombo.getOrientation(another)) : UniqueCombo.getOrientation(that).equals(UniqueCombo.getOrientation(another)))) {
                    return false;
                } else if (!(TextUtils.isEmpty(UniqueCombo.getCountry(that)) ? TextUtils.isEmpty(UniqueCombo.getCountry(another)) : UniqueCombo.getCountry(that).equals(UniqueCombo.getCountry(another)))) {
                    return false;
                } else if (!(TextUtils.isEmpty(UniqueCombo.getWidth(that)) ? TextUtils.isEmpty(UniqueCombo.getWidth(another)) : UniqueCombo.getWidth(that).equals(UniqueCombo.getWidth(another)))) {
                    return false;
                } else if (!(TextUtils.isEmpty(UniqueCombo.getHeight(that)) ? TextUtils.isEmpty(UniqueCombo.getHeight(another)) : UniqueCombo.getHeight(that).equals(UniqueCombo.getHeight(another)))) {
                    return false;
                } else {
                    return TextUtils.isEmpty(UniqueCombo.getScreenSizeType(that)) ? TextUtils.isEmpty(UniqueCombo.getScreenSizeType(another)) : UniqueCombo.getScreenSizeType(that).equals(UniqueCombo.getScreenSizeType(another));
                }
            }
        }

        /**
         * Decides whether a stored variant (first argument) suits the requested configuration
         * (second), using the match flags to allow unqualified fallbacks.
         */
        class NativeRes implements ComparableStrategy {
            private PrimitiveEqualsOperationsResult result;

            public NativeRes(PrimitiveEqualsOperationsResult result) {
                this.result = result;
            }

            /**
             * Checks run from coarse to fine. A language-less variant is accepted outright when no
             * variant has the requested language. Otherwise the language must match, and then
             * country and orientation must each either match or be unset with no variant matching
             * them.
             */
            public boolean matches(UniqueCombo another, UniqueCombo that) {
                if (this.isLangUnspecified(another)) {
                    return true;
                } else if (this.langEquals(another, that)) {
                    ru.pelraro.data.cache.ResourceMemcacheImpl.getLog().d("lang is valid");
                    if (!this.isCountryUnspecified(another) && !this.countryEquals(another, that)) {
                        ru.pelraro.data.cache.ResourceMemcacheImpl.getLog().d("non equals params");
                        return false;
                    } else {
                        ru.pelraro.data.cache.ResourceMemcacheImpl.getLog().d("country is valid");
                        if (!this.isOrientationUnspecified(another) && !this.orientationMatches(another, that)) {
                            ru.pelraro.data.cache.ResourceMemcacheImpl.getLog().d("non equals params");
                            return false;
                        } else {
                            ru.pelraro.data.cache.ResourceMemcacheImpl.getLog().d("orient is valid");
                            return true;
                        }
                    }
                } else {
                    ru.pelraro.data.cache.ResourceMemcacheImpl.getLog().d("non equals params");
                    return false;
                }
            }

            private boolean isLangUnspecified(UniqueCombo another) {
                return TextUtils.isEmpty(UniqueCombo.getLang(another)) && !this.result.hasLang;
            }

            private boolean isCountryUnspecified(UniqueCombo another) {
                return TextUtils.isEmpty(UniqueCombo.getCountry(another)) && !this.result.hasCountry;
            }

            private boolean isOrientationUnspecified(UniqueCombo another) {
                return TextUtils.isEmpty(UniqueCombo.getOrientation(another)) && !this.result.hasOrient;
            }

            private boolean orientationMatches(UniqueCombo another, UniqueCombo that) {
                // A request without an orientation accepts any variant. Otherwise both names are
                // parsed through Orientation.create and compared by their integer values.
                return TextUtils.isEmpty(UniqueCombo.getOrientation(that)) || ru.pelraro.data.cache.ResourceMemcacheImpl.Orientation.create(UniqueCombo.getOrientation(that)).mOrientationInt == ru.pelraro.data.cache.ResourceMemcacheImpl.Orientation.create(UniqueCombo.getOrientation(another)).mOrientationInt;
            }

            private boolean langEquals(UniqueCombo another, UniqueCombo that) {
                // The stored variant's language must be non-empty and equal to the requested one.
                return !TextUtils.isEmpty(UniqueCombo.getLang(another)) && UniqueCombo.getLang(another).equals(UniqueCombo.getLang(that));
            }

            private boolean countryEquals(UniqueCombo another, UniqueCombo that) {
                return UniqueCombo.getCountry(another).equals(UniqueCombo.getCountry(that));
            }
        }
    }
}
