package ru.pelraro.logic.content;

/**
 * Holds access callbacks raised while the host activity was not resumed and replays them once the
 * host reports that it is resumed again.
 */
public class ActivityResumedAccessProcessor extends AccessProcessor<ActivityResumedAccessProcessor.Host> {

    private static final long serialVersionUID = 4431876014538125690L;

    private transient boolean mResumed;

    public interface Host {
        boolean isStateGood();
    }

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        return super.isStateGoodEnoughForProblemResolve() && mResumed && getHost().isStateGood();
    }

    public void onActivityNotResumed(AccessCallBack callback) {
        mResumed = false;
        addAccessCallback(callback);
        retryAccess();
    }

    public void onActivityResumed() {
        mResumed = true;
        retryAccess();
    }
}
