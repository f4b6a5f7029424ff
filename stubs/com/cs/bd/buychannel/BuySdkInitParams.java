// Stand-in for the maker's com.cs.bd.buychannel.BuySdkInitParams: the attribution SDK's start parameters.
package com.cs.bd.buychannel;

public class BuySdkInitParams {

    public interface IProtocal19Handler {
        void uploadProtocal19();
    }

    final String cid;
    final int productId;
    final IProtocal19Handler handler;

    private BuySdkInitParams(Builder builder) {
        cid = builder.cid;
        productId = builder.productId;
        handler = builder.handler;
    }

    public static class Builder {
        private final String cid;
        private final int productId;
        private final IProtocal19Handler handler;

        public Builder(String cid, int productId, String channel, IProtocal19Handler handler, boolean isApkUpLoad45,
                       String accessKey, String secretKey) {
            this.cid = cid;
            this.productId = productId;
            this.handler = handler;
        }

        public Builder upLoad45Imediately(boolean upload) {
            return this;
        }

        public Builder isTestServer(boolean testServer) {
            return this;
        }

        public BuySdkInitParams build() {
            return new BuySdkInitParams(this);
        }
    }
}
