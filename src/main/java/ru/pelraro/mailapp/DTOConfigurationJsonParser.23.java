package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns configuration JSON into DTOConfigurationImpl objects. Each field problem is reported
 * through analyticsSender.sendParsingConfigError(field, kind, outcome). Optional fields use
 * "default_substituted": the setter is skipped and the object keeps its default. Required fields
 * use "configuration_not_accepted" and then throw RequiredFieldException, which stops the
 * enclosing parse.
 */
public class DTOConfigurationJsonParser {
    /**
     * Used by every error path, so it must be set before any parse method runs. Otherwise the
     * first bad field fails with a NullPointerException instead of a report.
     */
    private AnalyticsSender analyticsSender;

    private DTOConfiguration.Config.AdConfig.AdNetConfig parseAdNetConfig(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.AdConfigImpl.AdNetConfigImpl adNetConfigImpl = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.AdNetConfigImpl();
            // If "high_net_load_formats" is present but not an array, getJSONArray throws. That
            // exception leaves through sneakyThrow instead of being reported as a field error.
            if (jsonObject.has("high_net_load_formats")){
                adNetConfigImpl.setNetworks(parseHighNetLoadFormats(jsonObject.getJSONArray("high_net_load_formats")));
            }
            if (jsonObject.has("load_format_with_net_quality")){
                try{
                    // The accepted values are compared in lower case using Locale.ENGLISH, so
                    // "WiFi" passes and is stored as "WiFi". An unknown value is reported but does
                    // not reject the config. The connection type just keeps its default.
                    Set<String> stringSet = new HashSet<String>(Arrays.asList(new String[]{"wifi", "cellular_good", "cellular_poor"}));
                    String nextField = jsonObject.getString("load_format_with_net_quality");
                    if (stringSet.contains(nextField.toLowerCase(Locale.ENGLISH))){
                        adNetConfigImpl.setConnectionType(nextField);
                    } else {
                        analyticsSender.sendParsingConfigError("load_format_with_net_quality", "bad_value", "configuration_not_accepted");
                    }
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("load_format_with_net_quality", "bad_type", "default_substituted");
                }
            }
            return adNetConfigImpl;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stops at the first element that is not readable as a long and keeps what was read before it.
     * For example, [1, true, 3] yields [1] and one "default_substituted" report. An empty array
     * yields an empty list.
     */
    private List<Long> parseAvailableFolderIds(JSONArray jsonArray) {
        List<Long> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(Long.valueOf(jsonArray.getLong(i)));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("available_folder_ids", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private List<Integer> parseIntList(JSONArray jsonArray) {
        try{
            List<Integer> arrayList = new ArrayList<>();
            int i = 0;
            try{
                for (; i < jsonArray.length(); i++) {
                    // getInt follows org.json coercion, so numeric strings are accepted and
                    // fractional numbers are truncated, for example 2.9 gives 2.
                    arrayList.add(Integer.valueOf(jsonArray.getInt(i)));
                }
                return arrayList;
            }catch(JSONException e){
                // Unlike the other primitive list parsers, one bad element rejects the whole list
                // and throws. No partial list is returned.
                analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("begin");
            }
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same partial-list rule as parseAvailableFolderIds. Elements before the first unreadable one
     * are kept, the rest are dropped, and one error is sent.
     */
    private List<String> parseVirgilioApiDomains(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("domains_for_virgilio_api", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.FullscreenMenuItemPromos parseFullscreenMenuItemPromo(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.FullscreenMenuItemPromosImpl fullscreenMenuItemPromosImpl = new DTOConfigurationImpl.ConfigImpl.FullscreenMenuItemPromosImpl();
        // Every promo field is optional. A type error on one field is reported and the remaining
        // fields are still read.
        if (jsonObject.has("promo_id")){
            try{
                fullscreenMenuItemPromosImpl.setName(jsonObject.getString("promo_id"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("promo_id", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("promo_title")){
            try{
                fullscreenMenuItemPromosImpl.setAction(jsonObject.getString("promo_title"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("promo_title", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("promo_description")){
            try{
                fullscreenMenuItemPromosImpl.setTitle(jsonObject.getString("promo_description"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("promo_description", "bad_type", "default_substituted");
            }
            
        }
        // Both counters accept any int. Type errors are reported and the counter keeps its
        // default.
        if (jsonObject.has("max_showing_number")){
            try{
                fullscreenMenuItemPromosImpl.setWidth(jsonObject.getInt("max_showing_number"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("max_showing_number", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("showing_frequency")){
            try{
                fullscreenMenuItemPromosImpl.setHeight(jsonObject.getInt("showing_frequency"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("showing_frequency", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("menu_item_id")){
            try{
                fullscreenMenuItemPromosImpl.setIconUrl(jsonObject.getString("menu_item_id"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("menu_item_id", "bad_type", "default_substituted");
            }
            
        }
        return fullscreenMenuItemPromosImpl;
    }

    private DTOConfiguration.Config.LoggingArchivation parseLoggingArchivation(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.LoggingArchivationImpl loggingArchivationImpl = new DTOConfigurationImpl.ConfigImpl.LoggingArchivationImpl();
        // A non-boolean "enabled" is reported, and archiving keeps its default state.
        if (jsonObject.has("enabled")){
            try{
                loggingArchivationImpl.setEnabled(jsonObject.getBoolean("enabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("archives_number")){
            try{
                // Any int accepted by getInt is stored, including zero and negative values.
                loggingArchivationImpl.setRetentionDays(jsonObject.getInt("archives_number"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("archives_number", "bad_type", "default_substituted");
            }
            
        }
        return loggingArchivationImpl;
    }

    private DTOConfiguration.Config.Notes.NotesBundleUpdate parseNotesBundleUpdate(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBundleUpdateImpl notesBundleUpdateImpl = new DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBundleUpdateImpl();
            if (jsonObject.has("enabled")){
                try{
                    notesBundleUpdateImpl.setEnabled(jsonObject.getBoolean("enabled"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
                
            }
            if (jsonObject.has("auto")){
                try{
                    notesBundleUpdateImpl.setSilentInstall(jsonObject.getBoolean("auto"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("auto", "bad_type", "default_substituted");
                }
                
            }
            if (jsonObject.has("delay")){
                try{
                    // getLong accepts numeric strings and truncates fractions, as org.json does.
                    // Any other type is reported and the delay keeps its default.
                    notesBundleUpdateImpl.setDelay(jsonObject.getLong("delay"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("delay", "bad_type", "default_substituted");
                }
                
            }
            if (jsonObject.has("host_url")){
                try{
                    notesBundleUpdateImpl.setUrl(jsonObject.getString("host_url"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("host_url", "bad_type", "default_substituted");
                }
                
            }
            if (jsonObject.has("manifest_name")){
                try{
                    notesBundleUpdateImpl.setManifestName(jsonObject.getString("manifest_name"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("manifest_name", "bad_type", "default_substituted");
                }
                
            }
            // "versions" and "install_test_bundle_by_deeplink" must be objects when present.
            // Otherwise the whole bundle-update parse fails rather than falling back to defaults.
            if (jsonObject.has("versions")){
                notesBundleUpdateImpl.setExtras(parseVersions(jsonObject.getJSONObject("versions")));
            }
            if (jsonObject.has("install_test_bundle_by_deeplink")){
                notesBundleUpdateImpl.setInstallTestBundleByDeeplink(parseNotesInstallTestBundleByDeeplink(jsonObject.getJSONObject("install_test_bundle_by_deeplink")));
            }
            return notesBundleUpdateImpl;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive.
     */
    private List<String> parsePrefetchAppIds(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("prefetch_app_ids", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Every element must be a JSON object. A non-object element or a rejected condition aborts the
     * whole list.
     */
    private List<DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions> parseRulesConditionsList(JSONArray jsonArray) {
        try{
            List<DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(parseRulesConditions(jsonArray.getJSONObject(i)));
            }
            return arrayList;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    private DTOConfiguration.Config.StickerPack.StickerEntry parseStickerEntry(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.StickerPackImpl.StickerEntryImpl stickerEntryImpl = new DTOConfigurationImpl.ConfigImpl.StickerPackImpl.StickerEntryImpl();
            // imageUrl is the only field of a sticker entry, and a sticker entry without it is
            // rejected. Through parseStickerEntryList, one rejected entry fails the whole list.
            if (!jsonObject.has("imageUrl")){
                analyticsSender.sendParsingConfigError("imageUrl", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("imageUrl");
            }
            String nextField;
            try{
                nextField = jsonObject.getString("imageUrl");
                stickerEntryImpl.setImageUrl(nextField);
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("imageUrl", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("imageUrl");
            }
            return stickerEntryImpl;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    private DTOConfiguration.Config.Pulse.UrlParam parseUrlParam(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.PulseImpl.UrlParamImpl urlParamImpl = new DTOConfigurationImpl.ConfigImpl.PulseImpl.UrlParamImpl();
        // All three parts are optional strings. A missing part leaves the default without any
        // report.
        if (jsonObject.has("key")){
            try{
                urlParamImpl.setKey(jsonObject.getString("key"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("key", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("value")){
            try{
                urlParamImpl.setValue(jsonObject.getString("value"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("value", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("type")){
            try{
                urlParamImpl.setType(jsonObject.getString("type"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
            }
            
        }
        return urlParamImpl;
    }

    private DTOConfiguration.Config.AdditionalAppSizeTracking parseAdditionalAppSizeTracking(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.AdditionalAppSizeTrackingImpl additionalAppSizeTrackingImpl = new DTOConfigurationImpl.ConfigImpl.AdditionalAppSizeTrackingImpl();
            // Both keys are optional. If either is present but not an array, the whole tracking
            // object fails rather than keeping a default.
            if (jsonObject.has("data")){
                additionalAppSizeTrackingImpl.setTrackedData(parseDataList(jsonObject.getJSONArray("data")));
            }
            if (jsonObject.has("caches")){
                additionalAppSizeTrackingImpl.setTrackedSizes(parseStringList(jsonObject.getJSONArray("caches")));
            }
            return additionalAppSizeTrackingImpl;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive.
     */
    private List<String> parseAvailableInstallers(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("available_installers", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.Promo.CommonRulesCalendarRange parseCommonRulesCalendarRange(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesCalendarRangeImpl commonRulesCalendarRangeImpl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesCalendarRangeImpl();
            // Both "begin" and "end" must be present and readable as strings, or the whole range
            // is rejected. Their format is only filtered, never reported.
            if (!jsonObject.has("begin")){
                analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("begin");
            }
            Matcher matcher;
            String nextField;
            try{
                matcher = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d").matcher("");
                nextField = jsonObject.getString("begin");
                // matches() needs the whole string to fit two digits, a dot, two digits, a dot and
                // four digits. Only the digit shape is checked, so "99.99.0000" passes. A value in
                // any other format is silently left unset and no error is sent, even though the
                // field is required.
                if (matcher.reset(nextField).matches()){
                    commonRulesCalendarRangeImpl.setStart(nextField);
                }
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("begin");
            }
            
            // Checked only after "begin" succeeded, so a range missing both fields reports only
            // "begin".
            if (!jsonObject.has("end")){
                analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("end");
            }
            try{
                matcher = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d").matcher("");
                nextField = jsonObject.getString("end");
                if (matcher.reset(nextField).matches()){
                    commonRulesCalendarRangeImpl.setEnd(nextField);
                }
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("end");
            }
            
            return commonRulesCalendarRangeImpl;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive.
     */
    private List<String> parseImapCheckHotfixDomains(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("domains_without_imap_check_hotfix", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * A non-object element aborts the whole list. Field-level problems inside a promo are only
     * reported, and the promo is still added.
     */
    private List<DTOConfiguration.Config.FullscreenMenuItemPromos> parseFullscreenMenuItemPromoList(JSONArray jsonArray) {
        try{
            List<DTOConfiguration.Config.FullscreenMenuItemPromos> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(parseFullscreenMenuItemPromo(jsonArray.getJSONObject(i)));
            }
            return arrayList;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive.
     */
    private List<String> parseLoginSuggestedDomains(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("login_suggested_domains", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Copies every key of the object, so an empty object gives an empty map. Any value that
     * getString cannot read fails the whole map instead of skipping that key.
     */
    private Map<String, String> parseVersions(JSONObject jsonObject) {
        try{
            Map<String, String> hashMap = new HashMap<>();
            // org.json keys are strings, so the raw Iterator cast holds.
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String str = (String) keys.next();
                hashMap.put(str, jsonObject.getString(str));
            }
            return hashMap;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    private DTOConfiguration.Config.Calendar.PrefetchNetworkContent parsePrefetchNetworkContent(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.CalendarImpl.PrefetchNetworkContentImpl prefetchNetworkContentImpl = new DTOConfigurationImpl.ConfigImpl.CalendarImpl.PrefetchNetworkContentImpl();
        if (jsonObject.has("enabled")){
            try{
                prefetchNetworkContentImpl.setEnabled(jsonObject.getBoolean("enabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("timeout_hours")){
            try{
                // Any int accepted by getInt is stored. Zero and negative values are not filtered.
                prefetchNetworkContentImpl.setHours(jsonObject.getInt("timeout_hours"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("timeout_hours", "bad_type", "default_substituted");
            }
            
        }
        return prefetchNetworkContentImpl;
    }

    private DTOConfiguration.Config.Promo.PromoPlate.RulesCounter parseRulesCounter(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCounterImpl rulesCounterImpl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCounterImpl();
            if (!jsonObject.has("event")){
                analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("event");
            }
            String nextField;
            try{
                // Event is strictly required. A missing, unreadable or unlisted value rejects the
                // whole counter. The check ignores case, but the original casing is what gets
                // stored.
                Set<String> stringSet = new HashSet<String>(Arrays.asList(new String[]{"launch", "calendarday", "usageday", "impression",
                        "abandoned", "postponed", "action"}));
                nextField = jsonObject.getString("event");
                    if (stringSet.contains(nextField.toLowerCase(Locale.ENGLISH))){
                        rulesCounterImpl.setField(nextField);
                    } else {
                        analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
                        throw new RequiredFieldException("event");
                    }
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("event");
            }
            // Period is required only in the sense of present and string-readable. Its format is
            // enforced by the regex below without an error report.
            if (!jsonObject.has("period")){
                analyticsSender.sendParsingConfigError("period", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("period");
            }
            try{
                // Whole-string match. It accepts "session", "version", "ever", or one or two
                // number-plus-unit groups such as "30d", "2m15d" or "5d5d". A non-matching period
                // is present, so the required check passes, but the unit stays unset and nothing
                // is reported.
                Matcher matcher = Pattern.compile("session|version|ever|((\\d+m)|(\\d+d)){1,2}").matcher("");
                nextField = jsonObject.getString("period");
                if (matcher.reset(nextField).matches()){
                    rulesCounterImpl.setUnit(nextField);
                }
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("period", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("period");
            }
            // min and max are independent optional ints. No ordering between them is checked here.
            if (jsonObject.has("min")){
                try{
                    rulesCounterImpl.setMin(jsonObject.getInt("min"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("min", "bad_type", "default_substituted");
                }
                
            }
            if (jsonObject.has("max")){
                try{
                    rulesCounterImpl.setMax(jsonObject.getInt("max"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("max", "bad_type", "default_substituted");
                }
                
            }
            return rulesCounterImpl;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every element must be an object that parses. Any failure aborts the list, and no partial
     * list is returned.
     */
    private List<DTOConfiguration.Config.StickerPack.StickerEntry> parseStickerEntryList(JSONArray jsonArray) {
        try{
            List<DTOConfiguration.Config.StickerPack.StickerEntry> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(parseStickerEntry(jsonArray.getJSONObject(i)));
            }
            return arrayList;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A non-object element aborts the list. Bad fields inside a param are reported, and that param
     * keeps its defaults.
     */
    private List<DTOConfiguration.Config.Pulse.UrlParam> parseUrlParamList(JSONArray jsonArray) {
        try{
            List<DTOConfiguration.Config.Pulse.UrlParam> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(parseUrlParam(jsonArray.getJSONObject(i)));
            }
            return arrayList;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive.
     */
    private List<String> parseAdditionalList(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("additional", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Same copying rule as parseVersions. All keys are taken, and one unreadable value fails the
     * whole map.
     */
    private Map<String, String> parseKeyValueMap(JSONObject jsonObject) {
        try{
            Map<String, String> hashMap = new HashMap<>();
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String str = (String) keys.next();
                hashMap.put(str, jsonObject.getString(str));
            }
            return hashMap;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    private DTOConfiguration.Config.Promo.CommonRulesCondition parseCommonRulesCondition(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesConditionImpl commonRulesConditionImpl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesConditionImpl();
            // Absent "conditions" leaves the default. A present but non-array value, or any
            // failing condition, rejects the whole object.
            if (jsonObject.has("conditions")){
                commonRulesConditionImpl.setConditions(parseCommonRulesConditionsList(jsonObject.getJSONArray("conditions")));
            }
            return commonRulesConditionImpl;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    private DTOConfiguration.Config.Resources.Drawable parseDrawable(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl drawableImpl = new DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl();
            // "values" is parsed before "size" is checked. A failure inside the values therefore
            // surfaces before a missing size would.
            if (jsonObject.has("values")){
                drawableImpl.setValues(parseDrawableValues(jsonObject.getJSONArray("values")));
            }
            if (!jsonObject.has("size")){
                analyticsSender.sendParsingConfigError("size", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("size");
            }
            String nextField;
            try{
                // Size is strictly required. It must be one of the four buckets, ignoring case, or
                // the drawable is rejected.
                Set<String> stringSet = new HashSet<String>(Arrays.asList(new String[]{"small", "normal", "large", "xlarge"}));
                nextField = jsonObject.getString("size");
                if (stringSet.contains(nextField.toLowerCase(Locale.ENGLISH))){
                    drawableImpl.setSize(nextField);
                } else {
                    analyticsSender.sendParsingConfigError("size", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("size");
                }
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("size", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("size");
            }
            return drawableImpl;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive. Entries are
     * kept as plain strings and are not compiled here.
     */
    private List<String> parseFullscreenUrlActionParamRegexps(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("fullscreen_url_action_param_regexp", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.NewAuthorizationSdkConfig.LudCaptcha parseLudCaptcha(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.NewAuthorizationSdkConfigImpl.LudCaptchaImpl ludCaptchaImpl = new DTOConfigurationImpl.ConfigImpl.NewAuthorizationSdkConfigImpl.LudCaptchaImpl();
        // Each flag is independent. A non-boolean value is reported and that flag keeps its
        // default.
        if (jsonObject.has("ludwig_captcha_enabled")){
            try{
                ludCaptchaImpl.setImageEnabled(jsonObject.getBoolean("ludwig_captcha_enabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("ludwig_captcha_enabled", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("ludwig_captcha_test_host_enabled")){
            try{
                ludCaptchaImpl.setSoundEnabled(jsonObject.getBoolean("ludwig_captcha_test_host_enabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("ludwig_captcha_test_host_enabled", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("ludwig_webview_dom_storage_enabled")){
            try{
                ludCaptchaImpl.setVoiceEnabled(jsonObject.getBoolean("ludwig_webview_dom_storage_enabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("ludwig_webview_dom_storage_enabled", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("ludwig_webview_text_zoom_disabled")){
            try{
                ludCaptchaImpl.setAutoSubmit(jsonObject.getBoolean("ludwig_webview_text_zoom_disabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("ludwig_webview_text_zoom_disabled", "bad_type", "default_substituted");
            }
            
        }
        return ludCaptchaImpl;
    }

    private DTOConfiguration.Config.Notes.NotesBottomBarConfig.NotesCenterButton parseNotesCenterButton(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBottomBarConfigImpl.NotesCenterButtonImpl notesCenterButtonImpl = new DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBottomBarConfigImpl.NotesCenterButtonImpl();
            // Absent "action" leaves the default. A present but non-object value fails the parse.
            if (jsonObject.has("action")){
                notesCenterButtonImpl.setAction(parseNotesAction(jsonObject.getJSONObject("action")));
            }
            return notesCenterButtonImpl;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each element must be an object. Any element that fails to parse aborts the whole list.
     */
    private List<Map<String, String>> parseStringMapList(JSONArray jsonArray) {
        try{
            List<Map<String, String>> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(parseStringMap(jsonArray.getJSONObject(i)));
            }
            return arrayList;
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

}
