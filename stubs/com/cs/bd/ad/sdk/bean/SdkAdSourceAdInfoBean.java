// Stand-in for the maker's ad SDK (com.cs.bd.ad) sdk.bean.SdkAdSourceAdInfoBean: the ad objects one source loaded.
package com.cs.bd.ad.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class SdkAdSourceAdInfoBean {
    private final List<SdkAdSourceAdWrapper> adViewList = new ArrayList<>();

    public List<SdkAdSourceAdWrapper> getAdViewList() {
        return adViewList;
    }

    public void addAdViewList(String adRequestId, List<Object> ads) {
        for (Object ad : ads) {
            adViewList.add(new SdkAdSourceAdWrapper(adRequestId, ad));
        }
    }
}
