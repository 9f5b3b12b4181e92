/*
 * Describes how an execution may be reused: a reuse key plus the cache controller class to apply.
 * Unique keys on itself, while ByCommand keys on the command it was given.
 */
package ru.pelraro.mailbox.cmd;

public abstract class ReusePolicy<T> {
    public abstract Class<? extends CacheController> getCacheControllerClass();

    public abstract T getReuseKey();

    public static class Unique extends ReusePolicy<Unique> {

        @Override
        public Class<? extends CacheController> getCacheControllerClass() {
            return DefaultCacheController.class;
        }

        @Override
        public Unique getReuseKey() {
            // Unique does not override equals, so each instance is a distinct key matched only by
            // identity.
            return this;
        }
    }

    public static class ByCommand extends ReusePolicy<Command<?, ?>> {

        private final Command<?, ?> command;
        private final Class<? extends CacheController> cacheControllerClass;

        public ByCommand(Command<?, ?> command, Class<? extends CacheController> cacheControllerClass) {
            this.command = command;
            this.cacheControllerClass = cacheControllerClass;
        }

        public ByCommand(Command<?, ?> command) {
            this.command = command;
            // Without an explicit controller, ByCommand falls back to DefaultCacheController, the
            // same one Unique uses.
            cacheControllerClass = DefaultCacheController.class;
        }

        @Override
        public Class<? extends CacheController> getCacheControllerClass() {
            return cacheControllerClass;
        }

        @Override
        public Command<?, ?> getReuseKey() {
            return command;
        }
    }
}
