/*
 * Turns a provider of action names into a Configuration.MassOperationToolBarConfiguration,
 * resolving each name through MassOperation.Companion.from. ActionsInfoProvider lets the folder,
 * search and meta-thread DTO branches share this one conversion.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;

public class DTOMassOperationsMapper implements DTOMapper<DTOMassOperationsMapper.ActionsInfoProvider,
        Configuration.MassOperationToolBarConfiguration> {

    @Override
    public Configuration.MassOperationToolBarConfiguration mapEntity(ActionsInfoProvider entity) {

        List<Configuration.MassOperation> overflowActions = new ArrayList<>();

        for (String overflowAction : entity.getOverflowActions()) {
            // Overflow actions keep the provider's order, and each name is resolved separately.
            overflowActions.add(Configuration.MassOperation.Companion.from(overflowAction));
        }

        Configuration.MassOperation mainAction = Configuration.MassOperation.Companion.from(entity.getMainAction());

        return new Configuration.MassOperationToolBarConfiguration(mainAction, overflowActions);
    }

    /**
     * Common view over the DTO branches: one main action name plus a list of overflow action
     * names.
     */
    public interface ActionsInfoProvider {
        String getMainAction();
        List<String> getOverflowActions();
    }
}
