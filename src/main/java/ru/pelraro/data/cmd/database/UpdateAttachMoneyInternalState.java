/*
 * Sets the int_state column of the attach-money rows for one transaction to the given
 * AttachMoney.State, reusing the tr_id filter and the execution in UpdateAttachMoney.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

public class UpdateAttachMoneyInternalState extends UpdateAttachMoney<AttachMoney.State> {

    public UpdateAttachMoneyInternalState(Context context, Params<AttachMoney.State> params) {
        super(context, params);
    }

    @Override
    protected void applyUpdate(UpdateBuilder<AttachMoney, String> updateBuilder) throws SQLException {
        updateBuilder.updateColumnValue("int_state", getParams().getValue());
    }
}
