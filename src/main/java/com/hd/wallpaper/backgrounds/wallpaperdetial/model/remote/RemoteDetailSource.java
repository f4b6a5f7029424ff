/*
 * Makes the two GET calls the detail screen needs against the store host. One fetches a page of
 * wallpapers for a tag and has it parsed into TagResourceResult by the request builder. The other
 * looks up a single wallpaper by mapid, and its raw reply body is parsed here. The second call
 * also sets its own threads, working on the I/O scheduler and delivering on the Android main
 * thread.
 */
package com.hd.wallpaper.backgrounds.wallpaperdetial.model.remote;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.base.model.remote.net.ApiRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseNetModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * @desc 远程接口
 */
public class RemoteDetailSource extends BaseNetModel {
    public RemoteDetailSource(Context context) {
        super(context);
    }

    /**
     * @desc 用于分页 搜索
     */
    public Observable<TagResourceResult> searchTagResources(int pageId, String tagId) {
        // The cast of tagId to Object makes overload resolution of addParam use the Object
        // parameter type for this String.
        return request(new ApiRequestBuilder(context)
                .setHost(ApiConfig.HOST)
                .setPath("/launcherzthemestore/rest/store/module/search")
                .setMethod(BaseHttpRequestBuilder.METHOD.GET)
                .addParam("pageId", pageId)
                .addParam("tagid", (Object) tagId)
                .addParam("type", 4)
                .setResultType(TagResourceResult.class));
    }

    public Observable<ContentInfoBean> searchResources(int mapId) {
        // No result type is set here, so the base request emits the raw response, which
        // parseContentInfo casts to an okhttp ResponseBody.
        return request(new ApiRequestBuilder(context)
                .setHost(ApiConfig.HOST)
                .setPath("/launcherzthemestore/rest/store/resource/search")
                .setMethod(BaseHttpRequestBuilder.METHOD.GET)
                .addParam("type", 4)
                .addParam("mapid", mapId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(s -> {
                    // Rx carries no null: a reply without data completes with no item.
                    Object contentInfo = parseContentInfo(s);
                    return contentInfo != null ? Observable.just(contentInfo) : Observable.empty();
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Reads the body as text, parses it as a JSON object and maps its data member onto
     * ContentInfoBean. It returns null when the input is null or data is absent. Exceptions thrown
     * here leave the flatMap and reach the subscriber's onError.
     */
    private static Object parseContentInfo(Object s) throws Exception {
        ContentInfoBean contentInfoBean = null;
        if (s != null) {
            ResponseBody body = (ResponseBody) s;
            // string() reads the body to its end and closes it, so the body can be read only once.
            String json = body.string();
            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
            JsonObject contentJson = jsonObject.getAsJsonObject("data");
            if (contentJson != null) {
                Gson gson = new Gson();
                contentInfoBean = gson.fromJson(contentJson, ContentInfoBean.class);
            }
        }
        return contentInfoBean;
    }
}
