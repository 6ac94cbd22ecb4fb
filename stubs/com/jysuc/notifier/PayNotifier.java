// Stand-in for the channel SDK.
package com.jysuc.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String goodsId, String goodsCount);

    void onCancel(String goodsId);

    void onFailed(String goodsId, String desc, String goodsCount);
}
