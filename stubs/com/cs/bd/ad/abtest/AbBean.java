// Stand-in for the maker's com.cs.bd.ad.abtest.AbBean: the raw JSON body of an A/B test center reply.
package com.cs.bd.ad.abtest;

public class AbBean {
    private final String jsonStr;

    public AbBean(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getJsonStr() {
        return jsonStr;
    }
}
