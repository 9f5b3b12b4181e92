/*
 * Registers a SoundService with the locator lazily, constructed from the application when the
 * locator initialises it.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.sound.SoundService;

class SetUpSoundService extends SetUpServiceLazy<SoundService> {

    public SetUpSoundService() {
        super(SoundService.class);
    }

    @Override
    public SoundService onCreateServiceImpl(MailApplication application) {
        return new SoundService(application);
    }

}
