// Stand-in for the upload SDK's NosComponent: the app and product an upload is stored for.
package com.netease.yunxin.nos.sdk;

import android.content.Context;

public class NosComponent {
    final Context context;
    final String productId;

    private NosComponent(Context context, String productId) {
        this.context = context;
        this.productId = productId;
    }

    public static class Builder {
        private final Context context;
        private final String productId;

        public Builder(Context context, String productId) {
            this.context = context;
            this.productId = productId;
        }

        public NosComponent build() {
            return new NosComponent(context, productId);
        }
    }
}
