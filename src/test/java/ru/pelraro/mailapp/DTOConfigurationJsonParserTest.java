/*
 * `DTOConfigurationJsonParser` turns a JSON object into a `DTOConfiguration` and reports rejected
 * entries to the `AnalyticsSender` it is given. The test's sender records each report in `errors`.
 * A rejected field keeps its default, which is 0 for the launch counts and "" for the tutorial
 * type. `merge` copies only the fields the other configuration actually set, so a set false still
 * overrides a true.
 */
package ru.pelraro.mailapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;

public class DTOConfigurationJsonParserTest {

    /**
     * Each entry is the property name for a pattern syntax error, or "key:errorType" for a parse
     * error. Entries accumulate across every parse in one test.
     */
    private final List<String> errors = new ArrayList<>();

    private final AnalyticsSender sender = new AnalyticsSender() {
        @Override
        public void sendConfigPatternSyntaxError(String configProperty, String pattern, String errorDetail) {
            errors.add(configProperty);
        }

        @Override
        public void sendParsingConfigError(String key, String errorType, String result) {
            errors.add(key + ":" + errorType);
        }
    };

    private DTOConfiguration parse(String json) throws Exception {
        // A new parser is built for every call, but all of them report to the one shared sender.
        return new DTOConfigurationJsonParser(sender).parse(new JSONObject(json));
    }

    @Test
    public void readsValuesAndKeepsDefaultsForRejectedOnes() throws Exception {
        // "carousel" is a string but is not an accepted value, so it yields bad_value. "x" stands
        // in a number field, so it yields bad_type.
        DTOConfiguration dto = parse("{\"segment\":\"beta\",\"config\":{\"edit_mode_tutorial\":{"
                + "\"enabled\":true,\"min_launches_before_first_showing\":3,"
                + "\"edit_mode_tutorial_type\":\"carousel\",\"min_launches_before_second_showing\":\"x\"},"
                + "\"calls\":{\"link_enabled\":true,\"video_priority\":\"no_video\"}}}");

        assertEquals("beta", dto.getSegment());
        DTOConfiguration.Config.EditModeTutorial tutorial = dto.getConfig().getEditModeTutorial();
        assertTrue(tutorial.isEnabled());
        assertEquals(Integer.valueOf(3), tutorial.getMinLaunchesBeforeFirstShowing());
        // The field was rejected, so it keeps the default 0 instead of becoming null.
        assertEquals(Integer.valueOf(0), tutorial.getMinLaunchesBeforeSecondShowing());
        assertEquals("", tutorial.getEditModeTutorialType());
        assertTrue(errors.contains("edit_mode_tutorial_type:bad_value"));
        assertTrue(errors.contains("min_launches_before_second_showing:bad_type"));
        // Errors in the tutorial section do not stop the calls section from being read.
        assertTrue(dto.getConfig().getCalls().isLinkEnabled());
        assertEquals("no_video", dto.getConfig().getCalls().getVideoPriority());
    }

    @Test
    public void mergeTakesOnlyValuesTheOtherSideSet() throws Exception {
        DTOConfiguration base = parse("{\"segment\":\"a\",\"config\":{\"calls\":"
                + "{\"link_enabled\":true,\"popup_enabled\":true}}}");
        // The patch sets only `popup_enabled`, and only to false. It has no segment and no
        // `link_enabled`.
        DTOConfiguration patch = parse("{\"config\":{\"calls\":{\"popup_enabled\":false}}}");

        base.merge(patch);

        // Every field the patch left unset keeps the base's value. The explicit false overrides
        // the base's true.
        assertEquals("a", base.getSegment());
        assertTrue(base.getConfig().getCalls().isLinkEnabled());
        assertFalse(base.getConfig().getCalls().isPopupEnabled());
    }

    @Test
    public void readsStringsLocalesAsLocaleCodes() throws Exception {
        DTOConfiguration dto = parse("{\"config\":{\"resources\":{\"strings\":"
                + "[{\"locales\":[\"en\",\"ru_RU\"],\"orientation\":\"portrait\"}]}}}");

        DTOConfiguration.Config.Resources.Strings strings = dto.getConfig().getResources().getStrings().get(0);
        // Locale codes are returned as given and in the given order, including the underscore form
        // "ru_RU".
        assertEquals(java.util.Arrays.asList("en", "ru_RU"), strings.getLocales());
        assertEquals("portrait", strings.getOrientation());
    }
}
