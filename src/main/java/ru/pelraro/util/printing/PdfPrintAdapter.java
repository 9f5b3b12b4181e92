/*
 * Wraps another PrintDocumentAdapter so its layout and write steps can be driven directly, by
 * handing it callbacks built here instead of the ones the caller supplies. Through reflection on
 * hidden PrintManager$PrintDocumentAdapterDelegate classes, the constructor creates one layout and
 * one write result callback. It then puts a newly constructed delegate, bound to the activity,
 * into each callback's delegate field. onLayout and onWrite forward every argument except the
 * callback to the wrapped adapter. PdfAdapterParams carries the arguments for one layout-and-write
 * pass.
 */
package ru.pelraro.util.printing;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.util.log.Log;

public class PdfPrintAdapter extends PrintDocumentAdapter {

    private static final Log log = Log.getLog("PdfPrintAdapter");
    /**
     * This adapter does the actual rendering. The callbacks passed in by callers are never given
     * to it.
     */
    private final PrintDocumentAdapter wrappedAdapter;

    /**
     * Built once in the constructor and reused for every onLayout or onWrite call. Stays null if
     * the reflective construction failed.
     */
    private PrintDocumentAdapter.LayoutResultCallback layoutCallback;
    private PrintDocumentAdapter.WriteResultCallback writeCallback;

    public PdfPrintAdapter(Activity activity, PrintDocumentAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        layoutCallback = createLayoutCallback(activity);
        writeCallback = createWriteCallback(activity);
    }

    /**
     * Scans only the fields declared on the callback's own class, not its superclasses, for one
     * whose type is the hidden delegate class. That class is looked up by name for each field
     * checked.
     */
    private Field findDelegateField(Object callbackClass) throws ClassNotFoundException, NoSuchFieldException {
        Field[] fields = callbackClass.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.getType().equals(Class.forName("android.print.PrintManager$PrintDocumentAdapterDelegate"))) {
                return field;
            }
        }
        throw new NoSuchFieldException("PrintDocumentAdapterDelegate field not found");
    }

    /**
     * The handler is invoked directly rather than through a Proxy, and it only constructs the
     * hidden callback. Any failure is swallowed and leaves the callback null, in which case
     * setDelegate does nothing.
     */
    private LayoutResultCallback createLayoutCallback(Activity activity) {
        LayoutResultCallback callback = null;

        InvocationHandler handler = new LayoutInvocationHandler();
        try {
            // LayoutInvocationHandler ignores all three arguments, so nulls are passed.
            callback = (LayoutResultCallback) handler.invoke(null, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        setDelegate(activity, callback);
        return callback;
    }

    /**
     * Accepts a two-argument constructor in either order of Activity and PrintDocumentAdapter,
     * passing null for the adapter. Each declared constructor is made accessible while scanning.
     * If none matches, IllegalArgumentException is thrown; setDelegate does not catch it, so it
     * propagates out of the PdfPrintAdapter constructor.
     */
    private Object createDelegate(Activity activity)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException {
        Class clazz = Class.forName("android.print.PrintManager$PrintDocumentAdapterDelegate");
        Constructor[] constructors = clazz.getDeclaredConstructors();
        for (Constructor constructor : constructors) {
            Constructor constructorForDeclared = ensureAccessible(constructor);
            Class[] parameterTypes = constructorForDeclared.getParameterTypes();
            if (parameterTypes.length == 2 &&
                    parameterTypes[0].equals(Activity.class) &&
                    parameterTypes[1].equals(PrintDocumentAdapter.class)) {
                return constructorForDeclared.newInstance(activity, null);
            }
            if (parameterTypes.length == 2 &&
                    parameterTypes[0].equals(PrintDocumentAdapter.class) &&
                    parameterTypes[1].equals(Activity.class)) {
                return constructorForDeclared.newInstance(null, activity);
            }
        }

        throw new IllegalArgumentException("not found constructor");
    }

    /**
     * Same pattern as createLayoutCallback, except that the failure is also written to the class
     * log.
     */
    private WriteResultCallback createWriteCallback(Activity activity) {
        WriteResultCallback callback = null;

        InvocationHandler handler = new WriteInvocationHandler();
        try {
            callback = (WriteResultCallback) handler.invoke(null, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
            log.e("Write result callback error", e);
        }
        setDelegate(activity, callback);
        return callback;
    }

    /**
     * Returns the same instance after turning off Java access checks, so hidden constructors can
     * be called.
     */
    private static Constructor ensureAccessible(Constructor constructor) {
        if (!constructor.isAccessible()) {
            constructor.setAccessible(true);
        }
        return constructor;
    }

    /**
     * A null callback is skipped. Otherwise the delegate field is made accessible and its value is
     * replaced by a new delegate bound to the activity. Reflection failures are logged, and the
     * callback keeps whatever delegate it was constructed with.
     */
    private void setDelegate(Activity activity, Object currentCallback) {
        if (currentCallback != null) {
            try {
                Field delegateField = findDelegateField(currentCallback);
                delegateField.setAccessible(true);
                delegateField.get(currentCallback);

                Object delegate = createDelegate(activity);
                delegateField.set(currentCallback, delegate);
            } catch (IllegalAccessException | NoSuchFieldException | ClassNotFoundException | InstantiationException | InvocationTargetException e) {
                e.printStackTrace();
                log.e("Set delegate error", e);
            }
        }
    }

    /**
     * The caller's layoutResultCallback is ignored, and the wrapped adapter reports to
     * layoutCallback instead. "Layout finished" only means the call returned, since an adapter may
     * complete layout later through the callback.
     */
    @Override
    public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes1,
                         CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback,
                         Bundle bundle) {
        log.d("On layout started");
        wrappedAdapter.onLayout(printAttributes, printAttributes1, cancellationSignal, layoutCallback, bundle);
        log.i("Layout finished");
    }

    /**
     * As with onLayout, writeResultCallback is replaced by writeCallback. The final log only marks
     * that onWrite returned.
     */
    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor,
                        CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        log.d("Write started");
        wrappedAdapter.onWrite(pageRanges, parcelFileDescriptor, cancellationSignal, writeCallback);
        log.i("Write finished");
    }

    /**
     * Uses the first declared constructor of the hidden write callback, with three nulls and 0.
     * This depends on that constructor taking four parameters in that shape; otherwise newInstance
     * throws.
     */
    private static class WriteInvocationHandler implements InvocationHandler {
        @Override
        public Object invoke(Object o, Method method, Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException {
            Class<?> clazz = Class.forName("android.print.PrintManager$PrintDocumentAdapterDelegate$MyWriteResultCallback");
            Constructor<?>[] constructors = clazz.getDeclaredConstructors();
            return ensureAccessible(constructors[0]).newInstance(null, null, null, 0);
        }
    }

    /**
     * Layout counterpart: uses the first declared constructor of the hidden layout callback, with
     * two nulls and 0.
     */
    private static class LayoutInvocationHandler implements InvocationHandler {
        @Override
        public Object invoke(Object o, Method method, Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException {
            Class<?> clazz = Class.forName("android.print.PrintManager$PrintDocumentAdapterDelegate$MyLayoutResultCallback");
            Constructor<?>[] constructors = clazz.getDeclaredConstructors();
            return ensureAccessible(constructors[0]).newInstance(null, null, 0);
        }
    }

    /**
     * Holds the arguments for one onLayout call and one onWrite call, assembled through Builder.
     */
    static class PdfAdapterParams {

        private final PrintAttributes oldAttributes;
        private final PrintAttributes newAttributes;
        private final CancellationSignal layoutSignal;
        private final LayoutResultCallback layoutCallback;
        private final Bundle extras;
        private final PageRange[] pageRanges;
        private final CancellationSignal writeSignal;
        private final ParcelFileDescriptor descriptor;
        private final WriteResultCallback writeCallback;
        private final String fileName;

        public Bundle getExtras() {
            return extras;
        }

        public ParcelFileDescriptor getDescriptor() {
            return descriptor;
        }

        public CancellationSignal getLayoutSignal() {
            return layoutSignal;
        }

        public LayoutResultCallback getLayoutCallback() {
            return layoutCallback;
        }

        public PrintAttributes getNewAttributes() {
            return newAttributes;
        }

        public PrintAttributes getOldAttributes() {
            return oldAttributes;
        }

        public PageRange[] getPageRanges() {
            return pageRanges;
        }

        public String getFileName() {
            return fileName;
        }

        public CancellationSignal getWriteSignal() {
            return writeSignal;
        }

        public WriteResultCallback getWriteCallback() {
            return writeCallback;
        }

        private PdfAdapterParams(Builder builder) {
            this.oldAttributes = builder.oldAttributes;
            this.newAttributes = builder.newAttributes;
            this.layoutSignal = builder.layoutSignal;
            this.layoutCallback = builder.layoutCallback;
            this.extras = builder.extras;
            // Copies the builder's list back into an array. Throws NullPointerException if
            // setPageRanges was never called.
            this.pageRanges = (PageRange[]) builder.pageRanges.toArray(new PageRange[builder.pageRanges.size()]);
            this.writeSignal = builder.writeSignal;
            this.descriptor = builder.descriptor;
            this.writeCallback = builder.writeCallback;
            this.fileName = builder.fileName;
        }

        /**
         * Only descriptor, attributes, page ranges and fileName have setters, so layoutSignal,
         * layoutCallback, extras, writeSignal and writeCallback are null in every built instance.
         */
        public static class Builder {

            private PrintAttributes oldAttributes;
            private PrintAttributes newAttributes;
            private CancellationSignal layoutSignal;
            private LayoutResultCallback layoutCallback;
            private Bundle extras;
            private List pageRanges;
            private CancellationSignal writeSignal;
            private ParcelFileDescriptor descriptor;
            private WriteResultCallback writeCallback;
            private String fileName;

            public PdfAdapterParams build() {
                return new PdfAdapterParams(this);
            }

            public Builder setDescriptor(ParcelFileDescriptor descriptor) {
                this.descriptor = descriptor;
                return this;
            }

            public Builder setNewAttributes(PrintAttributes newAttributes) {
                this.newAttributes = newAttributes;
                return this;
            }

            public Builder setOldAttributes(PrintAttributes oldAttributes) {
                this.oldAttributes = oldAttributes;
                return this;
            }

            /**
             * Arrays.asList wraps the array without copying it, so changes to the caller's array
             * show through until build copies it.
             */
            public Builder setPageRanges(PageRange[] pageRanges) {
                this.pageRanges = Arrays.asList(pageRanges);
                return this;
            }

            /**
             * PdfPrintLoader stores the output directory here, and that value ends up in its
             * success message.
             */
            public Builder setFileName(String fileName) {
                this.fileName = fileName;
                return this;
            }
        }
    }

}
