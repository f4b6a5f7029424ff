package com.hd.wallpaper.backgrounds.guild.view;

import com.torvetec.module.framework.base.presenter.BasePresenter;

/**
 * 引导选择 Dialog 监听
 */
public interface GuildSelectListener extends BasePresenter
{
    /**
     * 某功能被选中
     * @param guideType Guide type.
     */
    void onGuideSelected(int guideType );
}
