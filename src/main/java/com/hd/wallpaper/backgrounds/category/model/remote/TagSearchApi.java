/*
 * Sends a GET request to the module search path on ApiConfig.BASE_URL, passing the page id, the
 * tag id and a fixed type parameter. The response is parsed as TagResourceResult and returned as
 * the Observable that sendRequest produces.
 */
package com.hd.wallpaper.backgrounds.category.model.remote;

import android.content.Context;

import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.base.model.remote.net.ApiRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseNetModel;

import io.reactivex.Observable;

public class TagSearchApi extends BaseNetModel {

    public TagSearchApi(Context context) {
        super(context);
    }

    /**
     * CategoryModel passes its last loaded page plus one, so the first call asks for page 1; the
     * tag id goes out under the lowercase query name "tagid".
     */
    public Observable<TagResourceResult> searchTags(int pageId, String tagId) {
        return sendRequest(new ApiRequestBuilder(context)
                .setHost(ApiConfig.BASE_URL)
                .setPath("/launcherzthemestore/rest/store/module/search")
                .setMethod(BaseHttpRequestBuilder.METHOD.GET)
                .addParam("pageId", pageId)
                .addParam("tagid", tagId)
                .addParam("type", 4)
                .request(TagResourceResult.class));
    }

}
