package com.torvetec.module.framework.d;

public class CpuInfo {

    /**
     * -1 means not yet read. The value is cached after the first call and never refreshed, even if
     * the number of available processors changes.
     */
    private static int cpuCount = -1;

    public static int getCpuCount() {
        if (cpuCount != -1) {
            return cpuCount;
        }

        cpuCount = Runtime.getRuntime().availableProcessors();
        return cpuCount;
    }

}
