// Stand-in for the maker's buy-channel bean (com.cs.bd.buychannel.a.a.a_2): channel c(), buy user a(), type b(), campaign d().
package com.cs.bd.buychannel.a.a;

public class a_2 {
    private final String buyChannel;
    private final boolean userBuy;
    private final int userType;
    private final String campaign;

    public a_2(String buyChannel, boolean userBuy, int userType, String campaign) {
        this.buyChannel = buyChannel;
        this.userBuy = userBuy;
        this.userType = userType;
        this.campaign = campaign;
    }

    public boolean a() {
        return userBuy;
    }

    public int b() {
        return userType;
    }

    public String c() {
        return buyChannel;
    }

    public String d() {
        return campaign;
    }
}
