/*
 * Builds an AppUpdateConfig from the update DTO. Each rule becomes an AppUpdateRule, rules whose
 * type cannot be resolved are dropped, and the enabled flag is copied unchanged.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.appupdate.AppUpdateConfig;
import ru.pelraro.appupdate.AppUpdateFlowType;
import ru.pelraro.appupdate.AppUpdateRule;
import ru.pelraro.appupdate.AppUpdateRuleType;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAppUpdateMapper implements DTOMapper<DTOConfiguration.Config.AppUpdate, AppUpdateConfig> {
	@Override
	public AppUpdateConfig mapEntity(DTOConfiguration.Config.AppUpdate update) {
		List<AppUpdateRule> list = new ArrayList<>();
		for (DTOConfiguration.Config.AppUpdate.UpdateRule rule : update.getRules()) {
			AppUpdateRuleType type = AppUpdateRuleType.from(rule.getRuleType());
			// A null type from AppUpdateRuleType.from drops only this rule instead of failing the
			// whole config, so the result can hold fewer rules than the DTO, or none at all.
			if (type == null) {
				continue;
			}
			list.add(new AppUpdateRule(
					rule.getName(),
					type,
					AppUpdateFlowType.from(rule.getFlowType()),
					rule.getShowUpdateDialogTtl(),
					rule.getShowUpdateDialogCount(),
					rule.getMin(),
					rule.getMax()));
		}
		return new AppUpdateConfig(update.isEnabled(), list);
	}
}
