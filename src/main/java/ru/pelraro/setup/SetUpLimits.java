/*
 * Derives snippet character and line limits from the snippet text size and the longer screen side
 * in pixels.
 */
package ru.pelraro.setup;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.util.Limits;

class SetUpLimits extends SetUpService<Limits> {

    public SetUpLimits() {
        super(Limits.class);
    }


    /**
     * For example, a 1920 px side and 42 px text give 1920 / 252 = 7.62, which rounds to 8, and
     * minus 1 gives 7 lines.
     */
    private int calculateLineLimit(float maxDimen, float textSize) {
        return Math.round(maxDimen / (textSize * 6.0F)) - 1;
    }

    /**
     * With the same inputs, 42 / 2.4 = 17.5 and 1920 / 17.5 * 2 = 219.4, which rounds to 219
     * characters.
     */
    private int calculateCharLimit(float maxDimen, float textSize) {
        return Math.round(maxDimen / (textSize / 2.4F) * 2.0F);
    }

    @Override
    public Limits onCreateServiceImpl(MailApplication app) {
       float fontSize = app.getResources().getDimension(R.dimen.snippet_text_size);
       // Taking the larger of height and width keeps the limits the same in either orientation.
       float maxDimen = Math.max(app.getResources().getDisplayMetrics().heightPixels, app.getResources().getDisplayMetrics().widthPixels);
       return new Limits(calculateCharLimit(maxDimen, fontSize), calculateLineLimit(maxDimen, fontSize));
    }
}
