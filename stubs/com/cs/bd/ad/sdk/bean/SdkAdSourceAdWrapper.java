// Stand-in for the maker's ad SDK (com.cs.bd.ad) sdk.bean.SdkAdSourceAdWrapper: one loaded ad object.
package com.cs.bd.ad.sdk.bean;

public class SdkAdSourceAdWrapper {
    private final Object adObject;

    public SdkAdSourceAdWrapper(String adRequestId, Object adObject) {
        this.adObject = adObject;
    }

    public Object getAdObject() {
        return adObject;
    }
}
