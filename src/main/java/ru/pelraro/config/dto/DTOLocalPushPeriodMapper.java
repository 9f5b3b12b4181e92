package ru.pelraro.config.dto;

public class DTOLocalPushPeriodMapper {

	/**
	 * Returns seconds. For example, 10 minutes gives 900 and 20 gives 1200, while zero or negative
	 * input gives 0.
	 */
	public int mapEntity(Integer periodInMinutes) {
		//Валидация: мин - 15 минут;  0 выключает функцию
		return periodInMinutes > 0 ? Math.max(15 * 60, periodInMinutes * 60) : 0;
	}
}
