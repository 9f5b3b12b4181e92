/*
 * Plays sounds one at a time from a queue, with every change to its state run as a task on a
 * single background thread. play only submits a task, which then starts the sound, queues it,
 * interrupts the current one or drops it. A completion callback submits a release task that frees
 * the finished sound and starts the next queued one. Loaded resources are cached per sound, so a
 * repeat of the current sound can reuse its player.
 */
package ru.pelraro.util.sound;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class SoundService {
    private static Log LOG = Log.getLog("SoundService");

    /**
     * Changes no state itself; it submits a release task so the change runs on the service's
     * single thread, in order with other tasks.
     */
    private class OnMusicPlayedListener implements MediaResource.OnCompletionListener {
        private final PlayableSound playable;

        public OnMusicPlayedListener(PlayableSound sound) {
            playable = sound;
        }

        public void onCompletion() {
            getExecutor(SoundService.this).submit(new ReleaseRunnable(playable));
        }
    }

    /**
     * Submitted after a sound fails to load, so the next queued sound is tried in a later task.
     */
    private class PlayNextRunnable implements Runnable {

        public void run() {
            requestPlayNext(SoundService.this);
        }
    }

    private static class PlayableSound {
        private final Sound sound;
        private final MediaResource resource;

        public PlayableSound(Sound sound1, MediaResource mediaresource) {
            sound = sound1;
            resource = mediaresource;
        }

        public MediaResource getResource() {
            return resource;
        }

        public Sound getSound() {
            return sound;
        }
    }

    private class PlayMusicRunnable implements Runnable {
        private final Sound mSound;

        PlayMusicRunnable(Sound sound) {
            mSound = sound;
        }

        /**
         * Example: if A is playing and B arrives, an interruptable A is released and the head of
         * the queue starts; if A is not interruptable, B waits in the queue unless B is skippable,
         * in which case it is dropped; with nothing playing, B is queued and started at once.
         */
        public void run() {
            if (getCurrentSound(SoundService.this) != null) {
                if (getCurrentSound(SoundService.this).getSound().isInterruptable()) {
                    getLog().i((new StringBuilder()).append("Sound ").append(getCurrentSound(SoundService.this).getSound()).append(" is interrupted").toString());
                    // Queued before the release on purpose: if B equals A, releaseCurrent sees it
                    // in the queue and keeps A's paused player cached, so B reuses it and
                    // playFromStart rewinds it.
                    getQueue(SoundService.this).add(mSound);
                    releaseSound(SoundService.this, getCurrentSound(SoundService.this));
                    // Starts the head of the queue, which is the new sound only if the queue was
                    // otherwise empty.
                    requestPlayNext(SoundService.this);
                } else if (!mSound.isSkippable()) {
                    getQueue(SoundService.this).add(mSound);
                } else {
                    getLog().i((new StringBuilder()).append("Sound ").append(mSound).append(" is skipped").toString());
                }
            } else {
                getQueue(SoundService.this).add(mSound);
                requestPlayNext(SoundService.this);
            }
        }
    }

    private class ReleaseRunnable implements Runnable {
        private final PlayableSound mPlayable;

        public ReleaseRunnable(PlayableSound soundService) {
            mPlayable = soundService;
        }

        public void run() {
            releaseSound(SoundService.this, mPlayable);
            requestPlayNext(SoundService.this);
        }
    }

    private final Context context;
    /**
     * Non-null while a sound is playing; playNextInQueue checks it so only one sound plays at a
     * time.
     */
    private PlayableSound currentSound;
    private final ExecutorService executor;
    private final List queue;
    /**
     * Keyed by Sound, so PreferenceSound entries match by resource id while PresetSound entries
     * match only by instance.
     */
    private final Map resourceCache;

    public SoundService(Context appContext) {
        resourceCache = new HashMap();
        queue = new ArrayList();
        LOG.i("SoundService created");
        // A single thread runs the submitted tasks one at a time in submission order, so queue,
        // currentSound and resourceCache are changed only by those tasks and need no lock.
        executor = Executors.newSingleThreadExecutor();
        context = appContext;
    }

    /**
     * These static helpers let the inner task classes reach the service's private state and
     * methods.
     */
    static ExecutorService getExecutor(SoundService service) {
        return service.executor;
    }

    static List getQueue(SoundService service) {
        return service.queue;
    }

    static PlayableSound getCurrentSound(SoundService service1) {
        return service1.currentSound;
    }

    static void requestPlayNext(SoundService service) {
        service.playNextInQueue();
    }

    static void releaseSound(SoundService service, PlayableSound sound) {
        service.releaseCurrent(sound);
    }

    static Log getLog() {
        return LOG;
    }

    private MediaResource loadResource(Sound sound) {
        MediaResource resource = sound.setUp(context);
        if (resource != null) {
            resourceCache.put(sound, resource);
        }
        return resource;
    }

    /**
     * Returns the instance the Locator provides for this context rather than creating a new one.
     */
    public static SoundService getInstance(Context appContext) {
        return Locator.from(appContext).locate(SoundService.class);
    }

    private MediaResource getOrLoadResource(Sound sound) {
        MediaResource mediaResource = (MediaResource) resourceCache.get(sound);
        if (mediaResource == null) {
            mediaResource = loadResource(sound);
        }
        return mediaResource;
    }

    private void playNextInQueue() {
        // Does nothing while a sound is playing or the queue is empty; in that case the next sound
        // starts from the release path instead.
        if (currentSound == null && queue.size() != 0) {
            Sound sound = (Sound) queue.remove(0);
            MediaResource mediaResource = getOrLoadResource(sound);
            if (mediaResource != null) {
                currentSound = new PlayableSound(sound, mediaResource);
                mediaResource.setOnCompletionListener(new OnMusicPlayedListener(currentSound));
                mediaResource.playFromStart();
            } else {
                // A sound that cannot be loaded is dropped, and the following one is tried in a
                // new task rather than by recursion.
                executor.submit(new PlayNextRunnable());
            }
        }
    }

    private void releaseCurrent(PlayableSound sound) {
        // The identity check makes stale requests a no-op, such as a completion task for a sound
        // that was already interrupted and released.
        if (currentSound == sound) {
            currentSound = null;
            MediaResource resource = sound.getResource();
            resource.pause();
            // An unfinished resource stays cached while the same sound is still queued.
            if (resource.isFinished() || !queue.contains(sound.getSound())) {
                resourceCache.remove(sound.getSound());
                resource.stop();
            }
        }
    }

    /**
     * Returns at once; the decision to play, queue or skip happens later on the executor thread.
     */
    public void play(Sound sound) {
        executor.submit(new PlayMusicRunnable(sound));
    }
}
