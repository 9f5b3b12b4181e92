/*
 * Guards work that needs a ready DataManager. checkInitialized asks the wrapped manager
 * isInitialized() and, when the answer is false, throws DataManagerNotReadyException, which
 * carries that manager.
 */
package ru.pelraro.logic.content;

public class DataManagerAccess implements Accessibility {

    private final DataManager dataManager;

    public DataManagerAccess(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void checkInitialized() {
        try {
            if (!dataManager.isInitialized()) {
                throw new DataManagerNotReadyException(dataManager);
            }
        } catch (Throwable thrown) {
            // Any Throwable, including one thrown by isInitialized itself, leaves through rethrow
            // unchanged, so checkInitialized needs no throws clause.
            throw rethrow(thrown);
        }
    }

    // Throws the checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class DataManagerNotReadyException extends AccessibilityException {

        private final DataManager mDataManager;

        public DataManagerNotReadyException(DataManager dataManager) {
            mDataManager = dataManager;
        }

        public DataManager getDataManager() {
            return mDataManager;
        }
    }
}
