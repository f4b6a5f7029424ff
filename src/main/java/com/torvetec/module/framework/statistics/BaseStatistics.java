package com.torvetec.module.framework.statistics;

/**
 * Base of the app's event reporters.
 */
public class BaseStatistics {

    protected static void upload(StatisticsEvent event) {
        StatisticsManager.upload(event);
    }
}
