/*
 * Measures elapsed milliseconds for numbered stages. markStart records the current time for a
 * stage from 0 to 7, and recordElapsed stores the time since that mark in timings as decimal
 * strings keyed by the stage number. Both methods ignore indices outside 0 to 7. Each stage keeps
 * one start time and one result, so a new measurement replaces the last.
 */
package com.velvotec.face;

import java.util.HashMap;

public class TimeStats {
    private long stage5Time;
    private long stage6Time;
    private long stage0Time;
    private long stage1Time;
    private long stage2Time;
    private long stage3Time;
    private long stage4Time;
    private long stage7Time;
    private boolean enabled = true;
    /**
     * Keys and values are strings; for example, a stage 5 that took 12 ms is stored as "5" to
     * "12". Stages 0 to 6 start at "0", and stage 7 appears only after its first recordElapsed.
     */
    HashMap<String, String> timings;

    public TimeStats() {
        if (timings == null) {
            synchronized (TimeStats.class) {
                if (timings == null) {
                    timings = new HashMap<>();
                    this.putTiming(0, 0L);
                    this.putTiming(1, 0L);
                    this.putTiming(2, 0L);
                    this.putTiming(3, 0L);
                    this.putTiming(4, 0L);
                    this.putTiming(5, 0L);
                    this.putTiming(6, 0L);
                }
            }
        }
    }

    /**
     * 话费时间的赋值
     */
    public void putTiming(int stageIndex, long timeElapsed) {
        this.timings.put(String.valueOf(stageIndex), String.valueOf(timeElapsed));
    }

    /**
     * Overlapping runs of the same stage share one start field, so only the latest mark counts.
     */
    public void markStart(int stageIndex) {
        switch (stageIndex) {
            case 0:
                this.stage0Time = System.currentTimeMillis();
                break;
            case 1:
                this.stage1Time = System.currentTimeMillis();
                break;
            case 2:
                this.stage2Time = System.currentTimeMillis();
                break;
            case 3:
                this.stage3Time = System.currentTimeMillis();
                break;
            case 4:
                this.stage4Time = System.currentTimeMillis();
                break;
            case 5:
                this.stage5Time = System.currentTimeMillis();
                break;
            case 6:
                this.stage6Time = System.currentTimeMillis();
                break;
            case 7:
                this.stage7Time = System.currentTimeMillis();
            default:
                break;
        }
    }
    /**
     * 不同阶段的时间计算
     */
    public void recordElapsed(int stageIndex) {
        // Without an earlier markStart for the stage, its start field is 0, so the stored value is
        // the whole current epoch time in ms rather than a duration.
        switch (stageIndex) {
            case 0:
                this.putTiming(stageIndex, System.currentTimeMillis() - this.stage0Time);
                break;
            case 1:
                this.putTiming(stageIndex, System.currentTimeMillis() - this.stage1Time);
                break;
            case 2:
                this.putTiming(stageIndex, System.currentTimeMillis() - this.stage2Time);
                break;
            case 3:
                this.putTiming(stageIndex, System.currentTimeMillis() - this.stage3Time);
                break;
            case 4:
                this.putTiming(stageIndex, System.currentTimeMillis() - this.stage4Time);
                break;
            case 5:
                this.putTiming(stageIndex, System.currentTimeMillis() - this.stage5Time);
                break;
            case 6:
                this.putTiming(stageIndex, System.currentTimeMillis() - this.stage6Time);
                break;
            case 7:
                this.putTiming(stageIndex, System.currentTimeMillis() - this.stage7Time);
            default:
                break;
        }

    }
}
