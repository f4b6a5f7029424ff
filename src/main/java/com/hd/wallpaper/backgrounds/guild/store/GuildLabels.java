/*
 * Static lookups: guide ids to log names, and feature types to the numeric codes used in event
 * reports.
 */
package com.hd.wallpaper.backgrounds.guild.store;

public final class GuildLabels {
    /**
     * Ids follow GuildManager.onResult; anything outside 1 to 5 gets the unknown label.
     */
    public static String getGuideName(int type) {
        switch (type) {
            case 1:
                return "预解锁引导";
            case 2:
                return "点击引导";
            case 3:
                return "全局解锁";
            case 4:
                return "其他引导";
            case 5:
                return "二次点击引导";
            default:
                break;
        }
        return "未知类型";
    }

    // 功能类型转换为统计上报使用的编码
    public static int getGuideTypeCode(int type) {
        switch (type) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 1;
            case 4:
                return 7;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 8;
            default:
        }
        return 0;
    }
}
