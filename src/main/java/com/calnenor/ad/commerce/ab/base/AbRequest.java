/*
 * Wraps one A/B HTTP call for a scene id in a Flowable. Nothing is sent until subscription, and
 * each subscription builds and starts a fresh AbTestHttpHandler. The handler's listener feeds the
 * emitter, and an anonymous subclass adds extra request parameters.
 */
package com.calnenor.ad.commerce.ab.base;

import android.content.Context;
import android.text.TextUtils;

import com.calnenor.ad.commerce.CommerceEnv;
import com.cs.bd.ad.abtest.AbBean;
import com.cs.bd.ad.abtest.AbTestHttpHandler;
import com.cs.bd.ad.params.ClientParams;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.Map;

/**
 * ab 测试请求类
 */

public class AbRequest {

    private String sid;
    private Context context = CommerceEnv.instance.getAppContext();

    /**
     * A numeric sid is turned into its decimal string.
     */
    public AbRequest(int sid) {
        this("" + sid);
    }

    public AbRequest(String sid) {
        this.sid = sid;
    }

    // withUserFrom 为 true 时请求参数附带 user_from
    public Flowable<AbBean> request(final boolean withUserFrom) {
        return Flowable.create(new FlowableOnSubscribe<AbBean>() {
            @Override
            public void subscribe(final FlowableEmitter<AbBean> e) throws Exception {
                // On success, exactly one AbBean is emitted, followed by completion. On failure,
                // the stream errors with an Exception whose message is loc, and the id is dropped.
                AbTestHttpHandler abHandler = new AbTestHttpHandler(context, sid, new AbTestHttpHandler.IABTestHttpListener() {
                    @Override
                    public void onFinish(String originalUrl, final AbBean response) {
                        e.onNext(response);
                        e.onComplete();
                    }

                    @Override
                    public void onException(String loc, int id) {
                        e.onError(new Exception(loc));
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = super.getParams();
                        if (withUserFrom) {
                            String useFrom = ClientParams.getFromLocal(context).getUseFrom();
                            if (!TextUtils.isEmpty(useFrom)) {
                                params.put("user_from", useFrom);
                            }
                        }
                        params.put("utm_source",getUtmSource());
                        return params;
                    }
                };
                abHandler.startRequest();
            }
        }, BackpressureStrategy.DROP);
    }

    /**
     * 获取 utm_source 参数
     *
     * @return 非空时返回固定值 "other"，否则返回买量渠道
     */
    private String getUtmSource(){
        String utmSource = "other";
        if(!TextUtils.isEmpty(utmSource)){
            return utmSource;
        }
        return CommerceEnv.instance.getClientBuychannel();
    }
}
