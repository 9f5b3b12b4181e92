/*
 * Converts the promo section of a configuration into plates and the rules that decide when each
 * plate is shown. mapEntity walks each plate DTO and picks a custom or legacy plate by type.
 * Custom plates get their visual info and buttons through the mapCustomPlate* helpers, and every
 * plate gets its own rules followed by the common rules. Rule DTOs go to one of two visitors, one
 * for common rules and one per plate, and both forward to RulesDelegate, where calendar,
 * condition, counter, day-sequence, expression and helper rules are built. Counter storage is
 * looked up by plate id and event name, with common rules sharing one fixed id. Invalid colors,
 * counter events or period strings throw, which stops the whole mapping.
 */
package ru.pelraro.config.dto;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.config.HelpersStorage;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.data.cache.SortedUniqueList;
import ru.pelraro.logic.content.ShowDaysSequences;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.plates.BasePlate;
import ru.pelraro.logic.plates.CalendarRule;
import ru.pelraro.logic.plates.ConditionRule;
import ru.pelraro.logic.plates.CounterRule;
import ru.pelraro.logic.plates.CustomPlate;
import ru.pelraro.logic.plates.CustomPlateButtonAction;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.logic.plates.ExpressionRule;
import ru.pelraro.logic.plates.HelperRule;
import ru.pelraro.logic.plates.Period;
import ru.pelraro.logic.plates.PeriodStorage;
import ru.pelraro.logic.plates.PlateType;
import ru.pelraro.logic.plates.PredefinedLegacyPlate;
import ru.pelraro.logic.plates.ShowDaysSequenceRule;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.utils.CollectionUtils;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.streams.StringUtils;

public class DTOPlateMapper implements DTOMapper<DTOConfiguration.Config.Promo, Collection<Plate>> {

    /**
     * Both providers are handed unchanged to every RulesDelegate. mapEntity keeps no other state
     * between calls, so each call builds fresh collections.
     */
    private final StorageProvider mStorageProvider;
    private final TimeProvider mTimeProvider;

    public DTOPlateMapper(StorageProvider storageProvider, TimeProvider timeProvider) {
        mStorageProvider = storageProvider;
        mTimeProvider = timeProvider;
    }

    /**
     * Returns null for a null or empty color, so the field is left unset. Otherwise
     * Color.parseColor only validates the string, and the original text is returned. An
     * unparseable value throws IllegalArgumentException carrying the parser's message. Nothing in
     * this class catches it, so one bad color stops mapEntity for the whole promo.
     */
    @Nullable
    private String checkColor(@Nullable String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            Color.parseColor(color);
            return color;
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Flattens a list of maps into one map, and later entries overwrite earlier ones with the same
     * key: [{a=1}, {a=2, b=3}] gives {a=2, b=3}. An empty list gives an empty map. The list itself
     * must not be null, since the for-each loop dereferences it.
     */
    private Map<String, String> mapButtonIntentExtras(List<Map<String, String>> listMap) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        for (Map<String, String> mapEntry : listMap) {
            for (Map.Entry<String, String> entry : mapEntry.entrySet()) {
                stringStringMap.put(entry.getKey(), entry.getValue());
            }
        }
        return stringStringMap;
    }

    /**
     * Returns null when the DTO has no close button. A close button without a payload still gets
     * an empty ButtonPayload, so the payload is non-null whenever the button exists. No title or
     * fill color is set here, unlike the primary and secondary buttons.
     */
    private CustomPlateInfo.StyledButton mapClosePlateButton(DTOConfiguration.Config.Promo.PromoPlate.CloseButton closeButton) {
        if (closeButton != null) {
            CustomPlateInfo.StyledButton styledButton = new CustomPlateInfo.StyledButton();
            CustomPlateInfo.ButtonPayload buttonPayload = new CustomPlateInfo.ButtonPayload();
            if (closeButton.getClosePayload() != null) {
                buttonPayload.setIntentInfo(mapCustomPlateIntentInfo(closeButton.getClosePayload().getClosePlateButtonIntent()));
                buttonPayload.setLink(mapCustomPlateLink(closeButton.getClosePayload().getClosePlateButtonLink()));
                buttonPayload.setAction(mapCustomPlateButtonAction(closeButton.getClosePayload().getAction()));
            }
            styledButton.setPayload(buttonPayload);
            return styledButton;
        }
        return null;
    }

    /**
     * Every common rule is built with the fixed id "_common_rules_id", so counter storage for
     * common rules is looked up under that id and not under any plate's id. mapEntity calls this
     * once and joins the result to every plate's rule list.
     */
    private List<ShowRule> mapCommonRules(List<DTOConfiguration.Config.Promo.CommonRulesBase> dtoRules) {
        List<ShowRule> showRuleList = new ArrayList<>();

        final CommonRulesVisitor commonRulesVisitor = new CommonRulesVisitor("_common_rules_id", mStorageProvider, mTimeProvider);

        for (DTOConfiguration.Config.Promo.CommonRulesBase commonRulesBase : dtoRules) {
            // accept dispatches to the visitor method for the rule's concrete DTO type. The cast
            // matches the ShowRule type parameter of the visitor.
            showRuleList.add((ShowRule) commonRulesBase.accept(commonRulesVisitor));
        }
        return showRuleList;
    }

    /**
     * mapEntity sets the id again after this returns. The plate's visual data comes entirely from
     * mapCustomPlateInfo.
     */
    private BasePlate mapCustomPlate(DTOConfiguration.Config.Promo.PromoPlate promoPlate) {
        CustomPlate customPlate = new CustomPlate();
        customPlate.setId(promoPlate.getId());
        customPlate.setCustomPlateInfo(mapCustomPlateInfo(promoPlate));
        return customPlate;
    }

    /**
     * Both null and unrecognised action names yield null. An unknown action therefore leaves the
     * button without an action instead of failing, unlike unknown counter event names, which
     * throw.
     */
    private CustomPlateButtonAction mapCustomPlateButtonAction(String action) {
        if (action == null) {
            return null;
        }
        switch (action) {
            case "pin_app_widget":
                return CustomPlateButtonAction.PIN_APP_WIDGET;
            case "mark_all_as_read":
                return CustomPlateButtonAction.MARK_ALL_AS_READ;
            case "unsubscribe_worst_karma":
                return CustomPlateButtonAction.UNSUBSCRIBE_WORST;
            case "set_childbox_password":
                return CustomPlateButtonAction.SET_CHILDBOX_PASSWORD;
            case "keep_newsletter":
                return CustomPlateButtonAction.KEEP_NEWS_LETTER_SENDER;
            case "update_onpremise":
                return CustomPlateButtonAction.UPDATE_ONPREMISE;
            case "enable_dark_theme":
                return CustomPlateButtonAction.ENABLE_DARK_THEME;
            case "theme_picker":
                return CustomPlateButtonAction.CHOOSE_THEME;
            case "enable_to_myself_metathread":
                return CustomPlateButtonAction.ENABLE_TO_MYSELF_METATHREAD;
            case "postpone":
                return CustomPlateButtonAction.POSTPONE;
            case "enable_contacts_upload":
                return CustomPlateButtonAction.ENABLE_UPLOAD_CONTACTS;
            case "enable_metathreads":
                return CustomPlateButtonAction.ENABLE_META_THREADS;
            case "activate_portal":
                return CustomPlateButtonAction.ACTIVATE_PORTAL;
            case "add_ssl_certificates":
                return CustomPlateButtonAction.ADD_SSL_CERTIFICATES;
            default:
                return null;//unknown action for button
        }
    }

    /**
     * The plate id doubles as the info type. Header, text and accent go through mapCustomPlateText
     * and become null when empty. The background color goes through checkColor and can throw.
     */
    private CustomPlateInfo mapCustomPlateInfo(DTOConfiguration.Config.Promo.PromoPlate promoPlate) {
        CustomPlateInfo customPlateInfo = new CustomPlateInfo();
        customPlateInfo.setType(promoPlate.getId());
        customPlateInfo.setAnalyticsId(promoPlate.getStatId());
        customPlateInfo.setTheme(mapCustomPlateTheme(promoPlate.getTheme()));
        customPlateInfo.setImageUrl(promoPlate.getImage());
        customPlateInfo.setAvatar(promoPlate.getAvatar());
        customPlateInfo.setBackgroundImage(promoPlate.getBackgroundImage());
        customPlateInfo.setBackgroundColor(checkColor(promoPlate.getBackgroundColor()));
        customPlateInfo.setPrimaryButton(mapPrimaryPlateButton(promoPlate.getPrimaryPlateButton()));
        customPlateInfo.setSecondaryButton(mapSecondaryPlateButton(promoPlate.getSecondaryPlateButton()));
        customPlateInfo.setCloseButton(mapClosePlateButton(promoPlate.getCloseButton()));
        customPlateInfo.setHeader(mapCustomPlateText(promoPlate.getHeader()));
        customPlateInfo.setText(mapCustomPlateText(promoPlate.getText()));
        customPlateInfo.setTextAccent(mapCustomPlateText(promoPlate.getTextAccent()));
        return customPlateInfo;
    }

    /**
     * Returns null when the button has no intent. Each intent field is copied as is, and extras
     * are flattened by mapButtonIntentExtras, so a duplicate extra key keeps its last value.
     */
    private CustomPlateInfo.ButtonPayload.IntentInfo mapCustomPlateIntentInfo(DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonIntent intent) {
        CustomPlateInfo.ButtonPayload.IntentInfo intentInfo = null;
        if (intent != null) {
            intentInfo = new CustomPlateInfo.ButtonPayload.IntentInfo();
            intentInfo.setAction(intent.getAction());
            intentInfo.setUri(intent.getUri());
            intentInfo.setCategory(intent.getCategory());
            intentInfo.setType(intent.getMimeType());
            intentInfo.setComponentClassName(intent.getClassName());
            intentInfo.setComponentPackage(intent.getPackageName());
            intentInfo.setExtras(mapButtonIntentExtras(intent.getExtras()));
        }
        return intentInfo;
    }

    /**
     * A null link maps to null; otherwise the URL and append flag are copied. The secondary and
     * close button overloads do exactly the same for their own link types.
     */
    private CustomPlateInfo.ButtonPayload.Link mapCustomPlateLink(DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonLink link) {
        CustomPlateInfo.ButtonPayload.Link linkPayload = null;
        if (link != null) {
            linkPayload = new CustomPlateInfo.ButtonPayload.Link();
            linkPayload.setUrl(link.getUrl());
            linkPayload.setAppendGet(link.isAppendGet());
        }
        return linkPayload;
    }

    /**
     * A null or empty string yields null rather than an empty TextInfo, so text parts that are not
     * configured stay absent.
     */
    private CustomPlateInfo.TextInfo mapCustomPlateText(String promoPlate) {
        if (!TextUtils.isEmpty(promoPlate)) {
            CustomPlateInfo.TextInfo textInfo = new CustomPlateInfo.TextInfo();
            textInfo.setText(promoPlate);
            return textInfo;
        }
        return null;
    }

    /**
     * Unknown theme names fall back to Auto, as does "auto" itself. The theme string must not be
     * null, because a switch on a null String throws NullPointerException.
     */
    private CustomPlateInfo.PlateTheme mapCustomPlateTheme(String promoPlate) {
        switch (promoPlate) {
            case "dark":
                return CustomPlateInfo.PlateTheme.Dark;
            case "light":
                return CustomPlateInfo.PlateTheme.Light;
            case "auto":
                return CustomPlateInfo.PlateTheme.Auto;
            default:
                return CustomPlateInfo.PlateTheme.Auto;
        }
    }

    /**
     * A legacy plate carries only three fields: text becomes the summary, image the image URL and
     * avatar the action URL. Buttons, colors and theme are not read for it.
     */
    @NonNull
    private BasePlate mapLegacyPlate(DTOConfiguration.Config.Promo.PromoPlate promoPlate) {
        PredefinedLegacyPlate plate = new PredefinedLegacyPlate();
        plate.setSummary(promoPlate.getText());
        plate.setImageUrl(promoPlate.getImage());
        plate.setActionUrl(promoPlate.getAvatar());
        return plate;
    }

    /**
     * Returns null when the plate has no primary button. A button without a payload still gets an
     * empty ButtonPayload. With a payload, intent, link and action are each mapped separately and
     * each may be null.
     */
    private CustomPlateInfo.StyledButton mapPrimaryPlateButton(DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton primaryPlateButton) {
        if (primaryPlateButton != null) {
            CustomPlateInfo.StyledButton styledButton = new CustomPlateInfo.StyledButton();
            styledButton.setTitle(primaryPlateButton.getTitle());
            styledButton.setFillColor(checkColor(primaryPlateButton.getText()));
            CustomPlateInfo.ButtonPayload buttonPayload = new CustomPlateInfo.ButtonPayload();
            if (primaryPlateButton.getPrimaryPayload() != null) {
                buttonPayload.setIntentInfo(mapCustomPlateIntentInfo(primaryPlateButton.getPrimaryPayload().getPrimaryPlateButtonIntent()));
                buttonPayload.setLink(mapCustomPlateLink(primaryPlateButton.getPrimaryPayload().getPrimaryPlateButtonLink()));
                buttonPayload.setAction(mapCustomPlateButtonAction(primaryPlateButton.getPrimaryPayload().getAction()));
            }
            styledButton.setPayload(buttonPayload);
            return styledButton;
        }
        return null;
    }

    /**
     * Follows the same pattern as the primary button: null when the button is absent, an empty
     * payload when its payload is missing, and the color validated by checkColor.
     */
    private CustomPlateInfo.StyledButton mapSecondaryPlateButton(DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton secondaryPlateButton) {
        if (secondaryPlateButton != null) {
            CustomPlateInfo.StyledButton styledButton = new CustomPlateInfo.StyledButton();
            styledButton.setTitle(secondaryPlateButton.getTitle());
            styledButton.setFillColor(checkColor(secondaryPlateButton.getColor()));
            CustomPlateInfo.ButtonPayload buttonPayload = new CustomPlateInfo.ButtonPayload();
            if (secondaryPlateButton.getSecondaryPayload() != null) {
                buttonPayload.setIntentInfo(mapCustomPlateIntentInfo(secondaryPlateButton.getSecondaryPayload().getSecondaryPlateButtonIntent()));
                buttonPayload.setLink(mapCustomPlateLink(secondaryPlateButton.getSecondaryPayload().getSecondaryPlateButtonLink()));
                buttonPayload.setAction(mapCustomPlateButtonAction(secondaryPlateButton.getSecondaryPayload().getAction()));
            }
            styledButton.setPayload(buttonPayload);
            return styledButton;
        }
        return null;
    }

    /**
     * A new visitor is made for each plate with that plate's id, so counter rules of different
     * plates use separate storage keyed by plate id and event name. The plate's rule list must not
     * be null.
     */
    private List<ShowRule> mapShowRules(DTOConfiguration.Config.Promo.PromoPlate promoPlate) {
        List<ShowRule> showRuleList = new ArrayList<>();
        List<DTOConfiguration.Config.Promo.PromoPlate.RulesBase> promotrules = promoPlate.getRules();

        final PlateRulesVisitor plateRuleVisitor = new PlateRulesVisitor(promoPlate.getId(), mStorageProvider, mTimeProvider);

        for (DTOConfiguration.Config.Promo.PromoPlate.RulesBase rulesBase : promotrules) {
            showRuleList.add((ShowRule) rulesBase.accept(plateRuleVisitor));
        }
        return showRuleList;
    }

    @Override
    public Collection<Plate> mapEntity(final DTOConfiguration.Config.Promo promo) {
        Collection<Plate> plates = new ArrayList<>();
        // Common rules are mapped once per call before any plate, so an invalid common rule throws
        // even when the promo has no plates.
        final List<ShowRule> commonRuleList = mapCommonRules(promo.getCommonRules());

        for (DTOConfiguration.Config.Promo.PromoPlate promoPlate : promo.getLeelooPlates()) {
            PlateType type;
            // A non-empty type field wins; otherwise the id is parsed as the type, so a plate with
            // no type can still be recognised by its id.
            if (!TextUtils.isEmpty(promoPlate.getType())) {
                type = PlateType.create(promoPlate.getType());
            } else {
                type = PlateType.create(promoPlate.getId());
            }

            BasePlate plate;

            // Only CUSTOM gets a CustomPlate. Every other type, UNKNOWN included, is mapped as a
            // legacy plate.
            if (PlateType.CUSTOM == type) {
                plate = mapCustomPlate(promoPlate);
            } else {
                plate = mapLegacyPlate(promoPlate);
            }

            plate.setId(promoPlate.getId());
            plate.setTypeId(type);
            // The plate's own rules come first, followed by the common rules.
            List<ShowRule> showRuleList = CollectionUtils.concatenate(mapShowRules(promoPlate), commonRuleList);
            plate.addShowRules(showRuleList);
            // Rules are built and storage requested even for plates dropped here, so a bad rule in
            // an UNKNOWN plate still throws. When the promo has at least one common rule the list
            // is never empty, and only the UNKNOWN check can drop a plate. Kept plates stay in DTO
            // order.
            if (type != PlateType.UNKNOWN && !showRuleList.isEmpty()) {
                plates.add(plate);
            }
        }
        return plates;
    }

    /**
     * Link mapping for the secondary button: null in, null out, otherwise the URL and append flag
     * are copied.
     */
    private CustomPlateInfo.ButtonPayload.Link mapCustomPlateLink(DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonLink link) {
        CustomPlateInfo.ButtonPayload.Link linkPayload = null;
        if (link != null) {
            linkPayload = new CustomPlateInfo.ButtonPayload.Link();
            linkPayload.setUrl(link.getUrl());
            linkPayload.setAppendGet(link.isAppendGet());
        }
        return linkPayload;
    }

    /**
     * Link mapping for the close button, with the same null handling as the other link overloads.
     */
    private CustomPlateInfo.ButtonPayload.Link mapCustomPlateLink(DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonLink link) {
        CustomPlateInfo.ButtonPayload.Link linkPayload = null;
        if (link != null) {
            linkPayload = new CustomPlateInfo.ButtonPayload.Link();
            linkPayload.setUrl(link.getUrl());
            linkPayload.setAppendGet(link.isAppendGet());
        }
        return linkPayload;
    }

    /**
     * Intent mapping for the secondary button. It returns null when the intent is absent and
     * flattens extras the same way, so duplicate keys keep their last value.
     */
    private CustomPlateInfo.ButtonPayload.IntentInfo mapCustomPlateIntentInfo(
            DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonIntent intent) {
        CustomPlateInfo.ButtonPayload.IntentInfo intentInfo = null;
        if (intent != null) {
            intentInfo = new CustomPlateInfo.ButtonPayload.IntentInfo();
            intentInfo.setAction(intent.getAction());
            intentInfo.setUri(intent.getUri());
            intentInfo.setCategory(intent.getCategory());
            intentInfo.setType(intent.getMimeType());
            intentInfo.setComponentClassName(intent.getText());
            intentInfo.setComponentPackage(intent.getPackageName());
            intentInfo.setExtras(mapButtonIntentExtras(intent.getExtras()));
        }
        return intentInfo;
    }

    /**
     * Intent mapping for the close button, with the same null handling and extras flattening as
     * the other intent overloads.
     */
    private CustomPlateInfo.ButtonPayload.IntentInfo mapCustomPlateIntentInfo(
            DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonIntent intent) {
        CustomPlateInfo.ButtonPayload.IntentInfo intentInfo = null;
        if (intent != null) {
            intentInfo = new CustomPlateInfo.ButtonPayload.IntentInfo();
            intentInfo.setAction(intent.getAction());
            intentInfo.setUri(intent.getUri());
            intentInfo.setCategory(intent.getCategory());
            intentInfo.setType(intent.getMimeType());
            intentInfo.setComponentClassName(intent.getText());
            intentInfo.setComponentPackage(intent.getPackageName());
            intentInfo.setExtras(mapButtonIntentExtras(intent.getExtras()));
        }
        return intentInfo;
    }

    /**
     * Builds concrete ShowRule objects from plain values, so both visitors share one
     * implementation. The plate id it holds keys the persistent and in-memory counter storage.
     * Helper rules use a storage fetched without any id.
     */
    private static class RulesDelegate {

        private final String mPlateId;
        private final StorageProvider mStorageProvider;
        private final TimeProvider mTimeProvider;

        RulesDelegate(@NonNull String plateId,
                      @NonNull StorageProvider storageProvider,
                      @NonNull TimeProvider timeProvider) {
            mPlateId = plateId;
            mStorageProvider = storageProvider;
            mTimeProvider = timeProvider;
        }

        /**
         * Copies each condition's variable, clause and value into a Condition, keeping list order.
         * An empty list gives a ConditionRule with no conditions.
         */
        private List<Condition> mapCommonConditions(
                List<DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions> conditionsList) {
            List<Condition> conditionList = new ArrayList<>();
            for (DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions condition : conditionsList) {
                conditionList.add(new Condition(condition.getVariable(), condition.getClause(), condition.getValue()));
            }
            return conditionList;
        }

        /**
         * Unknown event names throw IllegalArgumentException. The exception propagates out of
         * mapEntity and stops the mapping of the whole promo.
         */
        private EventsAcceptor.Event mapCounterRuleEvent(@NonNull String counterRuleAction) {
            switch (counterRuleAction) {
                case "launch":
                    return EventsAcceptor.Event.LAUNCH;
                case "action":
                    return EventsAcceptor.Event.ACTION;
                case "usageDay":
                    return EventsAcceptor.Event.USAGE_DAY;
                case "impression":
                    return EventsAcceptor.Event.IMPRESSION;
                case "calendarDay":
                    return EventsAcceptor.Event.CALENDAR_DAY;
                case "abandoned":
                    return EventsAcceptor.Event.ABANDONED;
                case "postponed":
                    return EventsAcceptor.Event.POSTPONED;
                default:
                    throw new IllegalArgumentException("wrong action");

            }
        }

        /**
         * Per-plate counterpart of mapCommonConditions, with the same copying and ordering.
         */
        private List<Condition> mapCustomConditions(
                List<DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions> conditionsList) {
            List<Condition> conditionList = new ArrayList<>();
            for (DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions condition : conditionsList) {
                conditionList.add(new Condition(condition.getVariable(), condition.getClause(), condition.getValue()));
            }
            return conditionList;
        }

        /**
         * Parses strings such as "2m10d" into months and days. Group 1 captures "2m" and group 2
         * captures "10d", giving 2 months and 10 days. "15d" alone gives 0 months and 15 days.
         * Each captured part passes through StringUtils.extractDigits before Integer.parseInt.
         */
        private Period mapDatePeriod(@NonNull PeriodStorage persistentStorage, @NonNull String periodValue) {
            int offsetMonth = 0;
            int offsetDays = 0;
            // find() takes the first match anywhere in the string, so surrounding text does not
            // cause rejection. A value with no digit run followed by m or d fails find() and
            // throws IllegalStateException.
            final Pattern periodPattern = Pattern.compile("(?:(\\d+m)|(\\d+d)){1,2}");
            final Matcher matcher = periodPattern.matcher(periodValue);
            // The pattern always has exactly two capture groups, so whether this branch fails
            // depends on find() alone.
            if (matcher.find() && matcher.groupCount() == 2) {
                // A group that took no part in the match is null, and TextUtils.isEmpty treats
                // null as empty, so a missing unit keeps its zero offset.
                if (!TextUtils.isEmpty(matcher.group(1))) {
                    offsetMonth = Integer.parseInt(StringUtils.extractDigits(matcher.group(1)));
                }
                if (!TextUtils.isEmpty(matcher.group(2))) {
                    offsetDays = Integer.parseInt(StringUtils.extractDigits(matcher.group(2)));
                }
            } else {
                throw new IllegalStateException("wrong date regex " + periodValue);
            }
            return new Period.DatePeriod(persistentStorage, offsetMonth, offsetDays);
        }

        /**
         * The three keywords pick fixed periods; any other value is read as a date offset by
         * mapDatePeriod and throws if it does not parse. Only the session period uses the
         * in-memory storage; the other periods use the persistent one.
         */
        private Period mapPeriod(@NonNull String counterRuleReset, @NonNull PeriodStorage persistentStorage,
                                 @NonNull PeriodStorage sessionStorage) {
            switch (counterRuleReset) {
                case "ever":
                    return new Period.EverPeriod(persistentStorage);
                case "version":
                    return new Period.VersionPeriod(persistentStorage);
                case "session":
                    return new Period.SessionPeriod(sessionStorage);
                default:
                    return mapDatePeriod(persistentStorage, counterRuleReset);
            }
        }

        /**
         * CalendarRule receives the start and end strings as they are, together with the time
         * provider. They are not parsed during mapping.
         */
        ShowRule onCalendarRange(String start, String end) {
            return new CalendarRule(start, end, mTimeProvider);
        }

        ShowRule onCommonCondition(List<DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions> conditions) {
            return new ConditionRule(mapCommonConditions(conditions));
        }

        /**
         * Both storages are looked up by plate id and event name before the event name is
         * validated, so the lookups happen even when mapCounterRuleEvent then throws. The
         * in-memory storage goes to the session period when the cycle is "session", and always
         * directly to the CounterRule.
         */
        ShowRule onCounter(int min, int max, String action, String cycle) {
            final PeriodStorage persistentStorage = mStorageProvider.getPersistentStorage(mPlateId, action);
            final PeriodStorage inMemoryStorage = mStorageProvider.getInMemoryStorage(mPlateId, action);
            return new CounterRule(min, max, mapCounterRuleEvent(action), mapPeriod(cycle, persistentStorage, inMemoryStorage), mTimeProvider, inMemoryStorage);
        }

        /**
         * Start days are wrapped in a SortedUniqueList before ShowDaysSequences builds the
         * sequence from them, together with timeDays and numberOfTransitions.
         */
        ShowRule onDaySequence(Collection<Integer> startDays, int timeDays, int numberOfTransitions) {
            return new ShowDaysSequenceRule(ShowDaysSequences.createSequence(new SortedUniqueList<>(startDays), timeDays, numberOfTransitions));
        }

        /**
         * The expression string is handed to ExpressionRule unparsed, so its syntax is not checked
         * during mapping.
         */
        ShowRule onExpressionCondition(String value) {
            return new ExpressionRule(value);
        }

        /**
         * The incoming delay is multiplied by 1000 before it reaches HelperRule, so 5 becomes
         * 5000. Callers pass the show interval's intValue(), so a null delay throws and any fractional
         * part is dropped.
         */
        ShowRule onHelper(int helperId, long showDelayMilliSeconds, int showMaxCount) {
            // Helper storage is fetched without the plate id, so helper rules from common and
            // per-plate rules all receive the same provider call.
            final HelpersStorage helpersStorage = mStorageProvider.getHelpersStorage();
            return new HelperRule(helpersStorage, helperId, showDelayMilliSeconds * 1000L, showMaxCount);
        }

        ShowRule onRulesCondition(List<DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions> conditions) {
            return new ConditionRule(mapCustomConditions(conditions));
        }
    }

    /**
     * Adapts each common-rule DTO type to the matching RulesDelegate call. Its delegate uses the
     * id passed in, which mapCommonRules sets to a fixed value.
     */
    private static class CommonRulesVisitor implements DTOConfiguration.Config.Promo.CommonRulesBase.Visitor<ShowRule> {

        private final RulesDelegate mRulesDelegate;

        private CommonRulesVisitor(String systemId, StorageProvider storageProvider, TimeProvider timeProvider) {
            mRulesDelegate = new RulesDelegate(systemId, storageProvider, timeProvider);
        }

        @Override
        public ShowRule onCalendarRange(DTOConfiguration.Config.Promo.CommonRulesCalendarRange rulesCalendarRange) {
            return mRulesDelegate.onCalendarRange(rulesCalendarRange.getStart(), rulesCalendarRange.getEnd());
        }

        @Override
        public ShowRule onCondition(DTOConfiguration.Config.Promo.CommonRulesCondition rulesCondition) {
            return mRulesDelegate.onCommonCondition(rulesCondition.getConditions());
        }

        @Override
        public ShowRule onCounter(DTOConfiguration.Config.Promo.CommonRulesCounter rulesCounter) {
            // The event name and period string are checked only inside the delegate, where unknown
            // values throw.
            return mRulesDelegate.onCounter(rulesCounter.getMin(), rulesCounter.getMax(), rulesCounter.getEvent(), rulesCounter.getPeriod());
        }

        @Override
        public ShowRule onDaySequence(DTOConfiguration.Config.Promo.CommonRulesDaySequence rulesDaySequence) {
            // begin, start and end are passed in that order as start days, time days and number of
            // transitions.
            return mRulesDelegate.onDaySequence(rulesDaySequence.getBegin(), rulesDaySequence.getStart(), rulesDaySequence.getEnd());
        }

        @Override
        public ShowRule onExpression(DTOConfiguration.Config.Promo.CommonRulesExpression rulesExpression) {
            return mRulesDelegate.onExpressionCondition(rulesExpression.getValue());
        }

        @Override
        public ShowRule onHelper(DTOConfiguration.Config.Promo.CommonRulesHelper rulesHelper) {
            return mRulesDelegate.onHelper(rulesHelper.getIndex(), rulesHelper.getShowIntervalSeconds().intValue(), rulesHelper.getMaxShowCountInclusive());
        }
    }

    /**
     * Per-plate counterpart of CommonRulesVisitor. Its delegate carries the plate's id, which
     * mapShowRules supplies.
     */
    private static class PlateRulesVisitor implements DTOConfiguration.Config.Promo.PromoPlate.RulesBase.Visitor<ShowRule> {

        private final RulesDelegate mRulesDelegate;

        private PlateRulesVisitor(String systemId, StorageProvider storageProvider, TimeProvider timeProvider) {
            mRulesDelegate = new RulesDelegate(systemId, storageProvider, timeProvider);
        }

        @Override
        public ShowRule onCalendarRange(DTOConfiguration.Config.Promo.PromoPlate.RulesCalendarRange rulesCalendarRange) {
            return mRulesDelegate.onCalendarRange(rulesCalendarRange.getBegin(), rulesCalendarRange.getEnd());
        }

        @Override
        public ShowRule onCondition(DTOConfiguration.Config.Promo.PromoPlate.RulesCondition rulesCondition) {
            return mRulesDelegate.onRulesCondition(rulesCondition.getConditions());
        }

        @Override
        public ShowRule onCounter(DTOConfiguration.Config.Promo.PromoPlate.RulesCounter rulesCounter) {
            // Here the event name is read from the field attribute, while the common counter reads
            // it from its event attribute.
            return mRulesDelegate.onCounter(rulesCounter.getMin(), rulesCounter.getMax(), rulesCounter.getField(), rulesCounter.getPeriod());
        }

        @Override
        public ShowRule onDaySequence(DTOConfiguration.Config.Promo.PromoPlate.RulesDaySequence rulesDaySequence) {
            return mRulesDelegate.onDaySequence(rulesDaySequence.getBegin(), rulesDaySequence.getStart(), rulesDaySequence.getEnd());
        }

        @Override
        public ShowRule onExpression(DTOConfiguration.Config.Promo.PromoPlate.RulesExpression rulesExpression) {
            return mRulesDelegate.onExpressionCondition(rulesExpression.getValue());
        }

        @Override
        public ShowRule onHelper(DTOConfiguration.Config.Promo.PromoPlate.RulesHelper rulesHelper) {
            // start is narrowed with intValue() and passed as the delay, and end is passed as the
            // maximum show count.
            return mRulesDelegate.onHelper(rulesHelper.getIndex(), rulesHelper.getStart().intValue(), rulesHelper.getEnd());
        }
    }
}
