/*
 * Keeps the paging state for one tag's resource search and builds the request for the next page.
 * The BaseModel hooks provide a TagSearchApi as the remote model and no local or database model.
 * updatePage records the page the server last returned and the total number of pages, and
 * loadNextPage keeps asking for the following page until the two match.
 */
package com.hd.wallpaper.backgrounds.category.model;

import android.content.Context;

import com.hd.wallpaper.backgrounds.category.model.remote.TagSearchApi;
import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.torvetec.module.framework.base.model.BaseModel;
import com.torvetec.module.framework.base.model.local.database.BaseDatabaseModel;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;
import com.torvetec.module.framework.base.model.remote.net.BaseNetModel;

import io.reactivex.Observable;

public class CategoryModel extends BaseModel {

    private String tagId;
    /**
     * Holds the total page count from the last response, while targetPage holds the page id of
     * that response.
     */
    private int page;
    private int targetPage;

    public CategoryModel(Context context, String tagId, int targetPage) {
        super(context);
        this.tagId = tagId;
        this.targetPage = targetPage;
    }

    @Override
    protected BaseNetModel createRemoteModel() {

        return createTagSearchApi();
    }

    @Override
    protected SharedPrefsBase createLocalModel() {
        return null;
    }

    @Override
    protected BaseDatabaseModel createDatabaseModel() {
        return null;
    }

    protected TagSearchApi createTagSearchApi() {
        return new TagSearchApi(context);
    }

    /**
     * Returns true when the last loaded page is the final one: (3, 3) gives true and (2, 3) gives
     * false.
     */
    public boolean updatePage(int targetPage, int page) {
        this.targetPage = targetPage;
        this.page = page;
        return this.targetPage == this.page;
    }

    /**
     * 如果到最后
     * @return null
     */
    public Observable<TagResourceResult> loadNextPage() {
        // A targetPage of 0 means nothing has been loaded yet, so page 1 is requested; after
        // updatePage(2, 3) page 3 is requested, and once the two values match the method returns
        // null, which callers must check for.
        if (targetPage == 0 || targetPage != page) {
            // The cast holds only while remoteModel is the TagSearchApi built by
            // createRemoteModel, so an override of createTagSearchApi must still return that type.
            return ((TagSearchApi) remoteModel).searchTags(targetPage + 1, tagId);
        }
        return null;
    }
}
