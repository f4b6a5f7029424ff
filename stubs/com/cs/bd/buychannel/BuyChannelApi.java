// Stand-in for the maker's attribution SDK (com.cs.bd.buychannel.BuyChannelApi): every user is organic, and its listeners hear so.
package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.bd.buychannel.a.a.a_2;

public class BuyChannelApi {

    public interface IBuyChannelUpdateListener {
        void onBuyChannelUpdate(String buyChannel);
    }

    public static final String ORGANIC = "organic";
    // user type of an organic (not bought) user
    public static final int USER_TYPE_ORGANIC = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile a_2 sBean;

    public static void init(Application application, final BuySdkInitParams params) {
        Log.i("BuyChannelApi", "init cid=" + params.cid + " product=" + params.productId);
        sBean = new a_2(ORGANIC, false, USER_TYPE_ORGANIC, null);
        if (params.handler != null) {
            MAIN.post(params.handler::uploadProtocal19);
        }
    }

    // the channel is known at once, so the listener hears it on the registering thread
    public static void registerBuyChannelListener(Context context, final IBuyChannelUpdateListener listener) {
        a_2 bean = sBean;
        if (bean != null) {
            listener.onBuyChannelUpdate(bean.c());
        }
    }

    public static a_2 getBuyChannelBean(Context context) {
        return sBean;
    }
}
