// Stand-in for the maker's ad SDK (com.cs.bd.ad) manager.AdSdkManager: the load listener types.
package com.cs.bd.ad.manager;

import com.cs.bd.ad.bean.CalneNorInfoBean;

public class AdSdkManager {
    public static final int ERROR_NO_FILL = 20;

    public interface ILoadAdvertDataListener {
        void onAdInfoFinish(boolean cached, CalneNorInfoBean bean);

        void onAdImageFinish(CalneNorInfoBean bean);

        void onAdFail(int errorCode);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);
    }

    public interface IVLoadAdvertDataListener extends ILoadAdvertDataListener {
        void onVideoPlayFinish(Object ad);
    }

    public interface ITickLoadAdvertDataListener extends ILoadAdvertDataListener {
        void onAdTick(Object ad, long timeUntilFinish);
    }
}
