/*
 * Pairs a source and target database helper with a Transfer and runs it on request. When no
 * Transfer was supplied, transfer returns a Failed result that wraps a NullPointerException in a
 * TransferException, instead of throwing.
 */
package ru.pelraro.logic.shrink;

import org.sqlite.database.sqlite.SQLiteOpenHelper;

public class DataTransferrer<T extends SQLiteOpenHelper> {

    private final SQLiteOpenHelper source;
    private final SQLiteOpenHelper target;
    private final Transfer transferer;

    public DataTransferrer(T src, T target, Transfer<TransferResult, T> transfer) {
        this.source = src;
        this.target = target;
        this.transferer = transfer;
    }

    public TransferResult transfer(ShrinkTerminationCondition terminationCondition) {
        if (transferer != null) {
            // The cast is needed because the field holds a raw Transfer.
            return (TransferResult)transferer.transfer(source, target, terminationCondition);
        } else {
            NullPointerException error = new NullPointerException("Transfer is not supplied");
            return new TransferResult.Failed(new TransferException(error.getClass(), error));
        }
    }
}
