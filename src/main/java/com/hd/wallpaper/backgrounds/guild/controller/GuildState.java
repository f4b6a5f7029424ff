/*
 * Static, process-wide state: GuildManager.recordCampaign bumps guideShownCount and sets
 * guideType, and CampaignGuildType maps campaign keywords to feature types.
 */
package com.hd.wallpaper.backgrounds.guild.controller;

/**
 * 记录当前引导的持续状态
 */
public class GuildState {

    /**
     * 引导结果对应的功能类型
     */
    public static int guideType = -1;

    /**
     * 记录引导结果的次数
     */
    public static int guideShownCount = 0;

    /**
     * Keywords match lowercased campaign tokens exactly; e.g. "yg" or "young" gives 5.
     */
    public enum CampaignGuildType {
        old(1, "old"),
        young(5, "yg", "young"),
        gender(8, "gender"),
        hair(7, "hair"),
        cart(2, "cart"),
        figure(3, "cut"),
        smallVideo(6, "callshow");

        public int guildType;
        public String[] characteristics;

        CampaignGuildType(int guildType, String... characteristics) {
            this.guildType = guildType;
            this.characteristics = characteristics;
        }

    }
}
