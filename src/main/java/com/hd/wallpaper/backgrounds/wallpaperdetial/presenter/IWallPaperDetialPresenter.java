/*
 * Lists what the wallpaper detail view can ask of its presenter: paging, reloading one wallpaper
 * by mapId, item actions by list position, like state and tag navigation.
 */
package com.hd.wallpaper.backgrounds.wallpaperdetial.presenter;

import com.torvetec.module.framework.base.presenter.BasePresenter;

public interface IWallPaperDetialPresenter extends BasePresenter {

	public void loadNextPage();

	public void reloadByMapId(int mapId);

	public void shareWallpaper(int position);

	public void applyWallpaper(int position);

    void saveWallpaper(int position);

    public void setWallpaper(int position);

	public void setLockScreen(int position);

	public void setLiveWallpaper(int position);

	/**
	 * In WallPaperDetailPresenter the action code picks what follows the download: 1 share, 3
	 * live, 4 wallpaper, 5 lock screen, 6 save, 8 apply, 9 edit.
	 */
	public void downloadAndApply(int position, int action);

    public void openTagCategory(int position, int tagPosition);

	public void onItemStat(int position, int mapId);

	void setLikeState(int position, boolean like);

	int getCategoryId();

    public enum ConfirmResult {
        confirm,
        cancel,
        showAdFail,
    }

}
