/*
 * A SimpleAccessor that shares the wrapped accessor's delegate and data manager. It builds holders
 * itself but hands the actual access run to the wrapped accessor.
 */
package ru.pelraro.logic.content;

import ru.pelraro.util.log.Log;

public class SimpleAccessorWrapper extends SimpleAccessor {

    private static final Log log = Log.getLog("SimpleAccessorWrapper");

    private final SimpleAccessor wrappedAccessor;

    public SimpleAccessorWrapper(SimpleAccessor simpleAccessor) {
        super(simpleAccessor.getErrorDelegate(), simpleAccessor.getDataManager());
        this.wrappedAccessor = simpleAccessor;
    }

    /**
     * A callback that is also an error delegate serves as its own delegate. Any other non-null
     * callback is logged and gets the default delegate.
     */
    @Override
    public AccessCallBackHolder createHolder(AccessCallBack cb) {
        if(cb instanceof AccessibilityErrorDelegate) {
            return new AccessCallBackHolder((AccessibilityErrorDelegate) cb, cb);
        }
        if(cb != null) {
            log.e("Access callback " + cb + " should be extend one of the descents of BaseAccessEvent class. Fix it as soon as possible.");
        }
        return super.createHolder(cb);
    }

    /**
     * Delegating keeps the wrapped accessor's exception mapping, including any override it has.
     */
    @Override
    void performAccess(AccessCallBackHolder holder, AccessibilityAction action) {
        wrappedAccessor.performAccess(holder, action);
    }
}
