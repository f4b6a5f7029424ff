package com.hd.wallpaper.backgrounds.guild.view;

import android.support.v4.app.FragmentActivity;

import com.torvetec.module.framework.base.view.BaseView;

/**
 * 引导选择宿主接口
 */
public interface GuildHostView extends BaseView
{
    /**
     * 引导项被点击
     */
    void onGuideUnlocked ( int guideType );


    /**
     * 获取宿主 Activity
     */
    FragmentActivity getHostActivity ();
}
