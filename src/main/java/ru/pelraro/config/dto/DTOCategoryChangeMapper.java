/*
 * Wraps the change-category DTO in a Configuration.CategoryChangeBehavior view. The returned
 * anonymous object keeps a reference to the DTO and re-reads it on every getter call. It converts
 * view-type name lists into enum sets and hands category ordering to DTOCategoriesMapper.
 */
package ru.pelraro.config.dto;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOCategoryChangeMapper implements DTOMapper<DTOConfiguration.Config.ChangeCategoryConfig,
		Configuration.CategoryChangeBehavior> {

	@Override
	public Configuration.CategoryChangeBehavior mapEntity(final DTOConfiguration.Config.ChangeCategoryConfig from) {
		// Nothing is copied up front. Each getter maps from the captured DTO on every call, so
		// later changes to that DTO show through and each call builds new collections.
		return new Configuration.CategoryChangeBehavior() {
			@Override
			public Set<Configuration.CategoryChangeBehavior.ViewType> getAssignCategoryAllowViews() {
				return getViewTypes(from.getAllowAssignCategoryIn());
			}

			@Override
			public Set<Configuration.CategoryChangeBehavior.ViewType> getChangeExistingCategoryAllowViews() {
				return getViewTypes(from.getAllowChangeExistingCategoryIn());
			}

			@Override
			public List<MailItemTransactionCategory> getTransactionCategoriesOrder() {
				// A new DTOCategoriesMapper is created on every call, so the order list is rebuilt
				// each time.
				DTOCategoriesMapper mapper = new DTOCategoriesMapper();
				return mapper.mapEntity(from.getTransactionCategoriesOrder());
			}

			@Override
			public boolean isAllowFilterCreation() {
				return from.isAllowFilterCreation();
			}
		};
	}

	/**
	 * Upper-cases each name with Locale.ENGLISH and looks it up as a ViewType. Names that match no
	 * constant are skipped and duplicates collapse, so an empty or entirely unknown list yields an
	 * empty set.
	 */
	private Set<Configuration.CategoryChangeBehavior.ViewType> getViewTypes(List<String> entity) {
		EnumSet<Configuration.CategoryChangeBehavior.ViewType> result = EnumSet.noneOf(Configuration.CategoryChangeBehavior.ViewType.class);
		for (String viewTypeName : entity) {
			try {
				result.add(Configuration.CategoryChangeBehavior.ViewType.valueOf(viewTypeName.toUpperCase(Locale.ENGLISH)));
			} catch (IllegalArgumentException e) {//no supported type, ignore
			}
		}
		return result;

	}
}
