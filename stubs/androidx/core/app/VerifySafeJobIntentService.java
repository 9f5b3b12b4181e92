package androidx.core.app;

/**
 * Stand-in for the verification library's JobIntentService variant (that library is not served).
 * A JobIntentService whose read of the work queue survives the SecurityException the job
 * scheduler throws once the job was stopped: the queue then counts as empty and the service ends.
 */
public abstract class VerifySafeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
