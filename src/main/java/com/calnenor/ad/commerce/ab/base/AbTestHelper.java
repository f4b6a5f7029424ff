/*
 * Runs an A/B request for a sid and reports the outcome. The Flowable from AbRequest goes through
 * RxUtil's error transformer, and the success consumer parses the JSON body with the caller's
 * parser. The listener then gets the result through ThreadHelper.postToMain with code 200, or gets
 * null with code 400 from the error consumer. Along the way it uploads ab_request and ab_retention
 * statistics, each throttled per sid by timestamps kept in AbPrefs under LOCK.
 */
package com.calnenor.ad.commerce.ab.base;

import android.content.Context;

import com.calnenor.ad.AdChannelConfig;
import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.utils.RxUtil;
import com.cs.bd.ad.abtest.AbBean;
import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.framework.statistics.StatisticsManager;
import com.torvetec.module.framework.statistics.event.OkStatistics;
import com.torvetec.module.framework.c.ThreadHelper;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ab 测试帮助类
 */

public class AbTestHelper {

    /**
     * Shared by both upload methods so that reading, comparing and writing a timestamp key cannot
     * interleave between threads.
     */
    private static final Object LOCK = new Object();

    public static void requestAbTest(Context context,
                                     int sid,
                                     boolean withUserFrom,
                                     ResponseListener listener,
                                     AbConfigParser parser) {
        final Context appContext = context.getApplicationContext();
        AdChannelConfig.getAppType();
        LogUtils.d("AbTestCenterServiceHelper", "sid: " + sid);
        new AbRequest(sid)
                .request(withUserFrom)
                .compose(RxUtil.errorHandlingTransformer())
                .subscribe(new Consumer<AbBean>() {
                          @Override
                          public void accept(AbBean abBean) throws Exception {
                              // The request statistic records success before the body is parsed,
                              // so a body that fails to parse still counts as a successful
                              // request.
                              uploadRequestStatics(appContext, true, null, sid);
                              String response = abBean.getJsonStr();
                              final AbResult result = parseResponse(response, parser);
                              LogUtils.d("AbTestCenterServiceHelper", "sid: " + sid + ", response: " + response +
                                      ", parsed resul is:" + result);
                              // Code 200 is sent even when result is null, so receivers must treat
                              // null as an unparsable body.
                              if (listener != null) {
                                  ThreadHelper.getInstance().postToMain(new Runnable() {
                                      @Override
                                      public void run() {
                                          listener.onResponse(result, 200);
                                      }
                                  });
                              }
                              // A null result is still reported for retention, using ids -1 and
                              // -1.
                              if (result != null) {
                                  int abtestId = result.getAbtestId();
                                  int filterId = result.getFilterId();
                                  LogUtils.d("AbTestCenterServiceHelper", "retentionStatics-> abtestId:" + abtestId + ", filterId: " + filterId);

                                  uploadRetentionStatics(appContext, sid, abtestId, filterId);
                              } else {
                                  uploadRetentionStatics(appContext, sid, -1, -1);
                              }


                          }
                      },
                        new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On the error path, the throwable's message becomes the
                                   // failure reason in the statistic.
                                   uploadRequestStatics(appContext, false, throwable.getMessage(), sid);
                                   LogUtils.d("AbTestCenterServiceHelper", "throwable : " + throwable);
                                   if (listener != null) {
                                       ThreadHelper.getInstance().postToMain(new Runnable() {
                                           @Override
                                           public void run() {
                                               listener.onResponse(null, 400);
                                           }
                                       });
                                   }
                               }
                           }
                );

    }


    /**
     * Uploads at most once per sid until 2.844E07 ms have passed since the stored upload time. A
     * missing key reads as 0, so the first call uploads. The timestamp is stored before the upload
     * is issued.
     */
    private static void uploadRetentionStatics(Context context, int sid, int abtestId, int filterId) {
        synchronized (LOCK) {
            AbPrefs abPrefs = AbPrefs.getInstance(context);
            String KEY_LAST_UPLOAD_TIME_AB_RETENTION = "last_upload_104_timeab_retention" + sid;
            long lastUploadRetentionTime = abPrefs.getLong(KEY_LAST_UPLOAD_TIME_AB_RETENTION, 0);
            long now = System.currentTimeMillis();
            if (now - lastUploadRetentionTime >= 2.844E07) {
                abPrefs.putLong(KEY_LAST_UPLOAD_TIME_AB_RETENTION, now);
                StatisticsManager.upLoadStaticData(new OkStatistics(context, "ab_retention")
                        .setCustomer1("" + abtestId)            // abtest id - 针对实验id
                        .setCustomer2("" + filterId)            // filter id - 针对筛选id
                        .setCurrentPage("" + sid)               // abtest sid - 针对场景id
                        .setProductId(CommerceEnv.instance.getAppContext().getPackageName())
                        .build());
            }


        }


    }

    /**
     * Uses the same throttle as the retention upload but its own key, so the two events are
     * limited independently. A throttled call drops the event rather than queuing it.
     */
    private static void uploadRequestStatics(Context context, boolean success, String error, int sid) {
        synchronized (LOCK) {
            AbPrefs abPrefs = AbPrefs.getInstance(context);
            String KEY_LAST_UPLOAD_TIME_AB_REQUEST = "last_upload_104_timeab_request" + sid;
            long lastUploadTime = abPrefs.getLong(KEY_LAST_UPLOAD_TIME_AB_REQUEST, 0);
            long now = System.currentTimeMillis();
            if (now - lastUploadTime >= 2.844E07) {
                abPrefs.putLong(KEY_LAST_UPLOAD_TIME_AB_REQUEST, now);
                StatisticsManager.upLoadStaticData(new OkStatistics(context, "ab_request")
                        .setResult(success ? 1 : 0)             // 是否成功
                        .setCustomer3(success ? "200" : "")     // 请求状态
                        .setCurrentPage("" + sid)               // sid
                        .setCustomer4(error)                    // 失败原因
                        .setProductId(CommerceEnv.instance.getAppContext().getPackageName())
                        .build());
            }


        }


    }

    /**
     * Returns null unless the body is JSON with status 200 and a datas.infos object. Any parse
     * error is caught and logged, which also gives null.
     */
    private static AbResult parseResponse(String response, AbConfigParser parser) {
        int status;
        AbResult result = null;
        try {
            JSONObject json = new JSONObject(response);
            status = json.getInt("status");
            if (status == 200) {
                JSONObject datas = json.getJSONObject("datas");
                JSONObject infos = datas.getJSONObject("infos");
                if (infos != null) {
                    result = AbResult.parse(infos, parser);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * code is 200 when the HTTP call succeeded and 400 when it failed. result can be null in
     * either case.
     */
    public interface ResponseListener<T extends AbConfigBean> {
        void onResponse(AbResult<T> result, int code);
    }

}
