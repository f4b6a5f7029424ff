/*
 * Wraps a loaded TTNativeAd express ad so it can be shown in a container and report clicks and
 * shows to the inherited listeners. The render success and failure events are received but raise
 * nothing. addView attaches the SDK's express view. Only when that view exists does it register a
 * dislike callback, which removes the view from the same container. createView builds a
 * FrameLayout through addView, and destroy runs the base cleanup before destroying the SDK ad.
 */
package com.torvetec.module.common.toutiao;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.AdViewUtils;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ad.type.view.AdView;

public class NativeExpressProvider extends BaseAdObject<AdEventListener, TTNativeAd> implements AdView {

    // 构造函数
    public NativeExpressProvider(CalneNorInfoBean calneNorInfoBean, int adPosition) {
        super(calneNorInfoBean, adPosition);
    }

    @Override
    protected void bindAdObject(TTNativeAd adObject) {
        adObject.setTTNativeAdListener(new TTNativeExpressAdListener(){

            @Override
            public void onAdClick() {
                notifyClick();
            }

            @Override
            public void onAdShow() {
                notifyShow();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // 模板渲染失败
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // 模板渲染成功
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        adObject.destroy();
    }

    @Override
    public View createView(Context context) {
        FrameLayout container = new FrameLayout(context);
        addView(container);
        return container;
    }

    @Override
    public void addView(ViewGroup container) {
        // When getExpressView returns null, the container stays empty and no dislike callback is
        // set.
        View expressView = adObject.getExpressView();
        if (expressView != null) {
            AdViewUtils.attachAdView(container, expressView);
            attachDislike(container);
        }
    }

    private void attachDislike(ViewGroup container) {
        // setDislikeCallback takes an Activity, so a container built from any other context shows
        // the ad without a dislike handler.
        if (!(container.getContext() instanceof Activity)) {
            return;
        }
        adObject.setDislikeCallback((Activity) container.getContext(), new TTDislikeCallback() {
            @Override
            public void onSelected(int position, String value) {
                // The express view is looked up again at the moment an option is selected; cancel
                // or refuse leave it in place.
                container.removeView(adObject.getExpressView());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }
        });
    }
}
