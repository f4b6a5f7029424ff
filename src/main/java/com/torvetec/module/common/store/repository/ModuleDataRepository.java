/*
 * Fetches a store module from the server by module id and page, and turns the JSON response into a
 * ModuleDataBean, either as a single node or with its child references expanded three levels below
 * the root. fetchModule picks the mode from the id. fetchModuleData then issues a GET through the
 * inherited request method on the io scheduler, passes the raw body to the onResponseReceived
 * hook, parses it and delivers the result on the Android main thread. Both parsers expect a "data"
 * object that maps each module id, as a string key, to that module's JSON. resolveLayoutType
 * stamps a layout code on the expanded child and grandchild nodes.
 */
package com.torvetec.module.common.store.repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.base.model.remote.net.ApiRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseNetModel;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 模块类型数据仓库
 */
public class ModuleDataRepository extends BaseNetModel {

    public ModuleDataRepository(Context context) {
        super(context);
    }

    /**
     * Only the three listed ids take the single-module path; every other id gets the expanded
     * tree.
     */
    public Observable<ModuleDataBean> fetchModule(final int moduleId, int pageId) {
        // 这几个moduleId只取单个module，不构建子节点树
        final boolean isSingleModule = moduleId == 125505 ||
                moduleId == 125747 || moduleId == 125775;
        return fetchModuleData(moduleId, pageId, isSingleModule);
    }

    /**
     * 获取模块数据
     * @param isSingleModule 是否这个moduleId不需要嵌套请求，取单个module的数据结构
     */
    public Observable<ModuleDataBean> fetchModuleData(final int moduleId, final int pageId,
                                             final boolean isSingleModule) {
        // The module id is part of the path, and pageId is added as a request parameter.
        return request(new ApiRequestBuilder(context)
                .setBaseUrl(ApiConfig.BASE_URL)
                .setPath("/launcherzthemestore/rest/store/module/" + moduleId)
                .addParam("pageId" ,pageId)
                .setMethod(BaseHttpRequestBuilder.METHOD.GET))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((Function<Object, Object>) response -> {
                    try {
                        // ResponseBody.string() reads the whole body in one go; the same string is
                        // then used for both the hook and the parser.
                        String result = ((ResponseBody)response).string();
                        // The hook runs on the io thread before parsing, so subclasses see the raw
                        // JSON even if parsing throws afterwards.
                        onResponseReceived(moduleId, result);
                        if (isSingleModule) {
                            return Observable.just(parseModule(moduleId, result));
                        } else {
                            return Observable.just(parseModuleTree(moduleId, result));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 收到响应后的回调，默认不做处理，供子类覆盖
     */
    public void onResponseReceived(int moduleId, String json) {
    }

    /**
     * Looks up data.<moduleId> and deserializes it with Gson, leaving its child references as
     * received. Null or empty json returns null.
     */
    protected ModuleDataBean parseModule(int moduleId, String json) {
        ModuleDataBean model = null;
        if (!TextUtils.isEmpty(json)) {
            JsonParser parser = new JsonParser ();
            JsonObject object = parser.parse(json).getAsJsonObject();
            JsonObject moduleObject = object.getAsJsonObject("data")
                    .getAsJsonObject("" + moduleId);

            Gson gson = new Gson();
            model = gson.fromJson(moduleObject, ModuleDataBean.class);
        }
        return model;
    }

    /**
     * 构建json三层树
     */
    protected ModuleDataBean parseModuleTree(int moduleId, String json) {
        // The data map is flat, so each childmodules entry in the root may carry little more than
        // an id. Each child is replaced by its full entry from data when one exists; otherwise the
        // entry is kept as received. For example, root 100 lists child 200, and data holds "200"
        // with dataType 1, layout 2 and children [300]. Child 200 is replaced by that entry, gets
        // moduleLayout 1, and its child 300 is expanded in turn.
        ModuleDataBean currRoot = null;
        if (!TextUtils.isEmpty(json)) {
            JsonParser parser = new JsonParser ();
            JsonObject rootObject = parser.parse(json).getAsJsonObject();
            JsonObject dataObject = rootObject.getAsJsonObject("data");
            JsonObject moduleObject = dataObject
                    .getAsJsonObject("" + moduleId);
            Gson gson = new Gson();
            currRoot = gson.fromJson(moduleObject, ModuleDataBean.class);
            if (currRoot != null) {
                List<ModuleDataBean> childModules = new ArrayList<>();
                for (ModuleDataBean module : currRoot.getChildmodules()) {
                    // mark 获取服务器配置模块列表
                    JsonObject childrenObject = dataObject.getAsJsonObject("" + module.getModuleId());
                    if (childrenObject != null) {
                        ModuleDataBean moduleDataBean = gson.fromJson(childrenObject, ModuleDataBean.class);
                        // Layout codes are set on child and grandchild nodes, but not on the root
                        // or on the deepest nodes.
                        moduleDataBean.setModuleLayout(resolveLayoutType(moduleDataBean));
                        addIfNotNull(childModules, moduleDataBean);
                        // Only children with dataType 1 have their own children expanded; other
                        // children keep their childmodules as received.
                        if (moduleDataBean.getDataType() == 1) { // 有二级节点的继续构建三级节点

                            List<ModuleDataBean> subModules = new ArrayList<>();
                            for (ModuleDataBean subModuleBean : moduleDataBean.getChildmodules()) {
                                JsonObject subModuleDataObject = dataObject
                                        .getAsJsonObject("" + subModuleBean.getModuleId());
                                if (subModuleDataObject != null) {
                                    ModuleDataBean subModuleData = gson.fromJson(subModuleDataObject,
                                            ModuleDataBean.class);
                                    subModuleData.setModuleLayout(resolveLayoutType(subModuleData));
                                    // Banner info from the parent's reference entry replaces the
                                    // one in the full entry, but only when the reference carries
                                    // banner info.
                                    if (subModuleBean.getBannerInfo() != null) {
                                        subModuleData.setBannerInfo(subModuleBean.getBannerInfo());
                                    }
                                    addIfNotNull(subModules, subModuleData);

                                    if (subModuleData != null) {
                                        // The deepest nodes are replaced by their full entries
                                        // without layout resolution and are not expanded any
                                        // further.
                                        List<ModuleDataBean> lastNodes = new ArrayList<>();
                                        for (ModuleDataBean lastNodeBean :
                                                subModuleData.getChildmodules()) {
                                            JsonObject lastNodeDataObject =
                                                    dataObject.getAsJsonObject("" +
                                                            lastNodeBean.getModuleId());
                                            if (lastNodeDataObject != null) {
                                                ModuleDataBean lastNodeData =
                                                        gson.fromJson(lastNodeDataObject,
                                                                ModuleDataBean.class);
                                                addIfNotNull(lastNodes, lastNodeData);
                                            } else {
                                                addIfNotNull(lastNodes, lastNodeBean);
                                            }
                                        }
                                        // This list replaces the children even when it is empty,
                                        // whereas the two outer levels keep the received list when
                                        // nothing was collected.
                                        subModuleData.setChildmodules(lastNodes);
                                    }

                                } else {
                                    addIfNotNull(subModules, subModuleBean);
                                }
                            }
                            // The received list is kept when no entries were collected.
                            if (subModules.isEmpty() == false) {
                                moduleDataBean.setChildmodules(subModules);
                            }
                        }

                    } else {
                        addIfNotNull(childModules, module);
                    }
                }
                if (childModules.isEmpty() == false) {
                    currRoot.setChildmodules(childModules);
                }

            } // end of if(currRoot != null)
        }
        return currRoot;
    }

    /**
     * Drops null results, so the built lists hold only non-null nodes.
     */
    private void addIfNotNull(List<ModuleDataBean> modules, ModuleDataBean model) {
        if (model != null) {
            modules.add(model);
        }
    }

    // 解析布局样式，未匹配的组合返回默认布局8
    public int resolveLayoutType(ModuleDataBean model) {
        // Maps each recognised (dataType, layout) pair to a layout code; a null model or any other
        // pair gives 8. For example, dataType 2 with layout 7 gives 12, dataType 2 with layout 21
        // or 22 gives 11 in both cases, and dataType 3 with any layout gives 8.
        if (model == null) {
            return 8;
        }
        int dataType = model.getDataType();
        int layout = model.getLayout();
        if (dataType == 1 && layout == 1) {
                return 0;
        } else if (dataType == 1 && layout == 2) {
                return 1;
        } else if (dataType == 1 && layout == 3) {
                return 2;
        } else if (dataType == 1 && layout == 6) {
                return 3;
        } else if (dataType == 1 && layout == 8) {
                return 4;
        } else if (dataType == 1 && layout == 10) {
                return 5;
        } else if (dataType == 2 && layout == 1) {
                return 6;
        } else if (dataType == 2 && layout == 2) {
                return 10;
        } else if (dataType == 2 && layout == 6) {
                return 14;
        } else if (dataType == 2 && layout == 7) {
                return 12;
        } else if (dataType == 2 && layout == 19) {
                return 15;
        } else if (dataType == 2 && layout == 20) {
                return 9;
        } else if (dataType == 2 && layout == 21) {
                return 11;
        } else if (dataType == 2 && layout == 22) {
                return 11;
        } else if (dataType == 2 && layout == 16) {
                return 7;
        }
        return 8;
    }
}
