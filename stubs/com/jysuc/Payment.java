// Stand-in for the channel SDK.
package com.jysuc;

import android.app.Activity;

import com.jysuc.entity.GameRoleInfo;
import com.jysuc.entity.OrderInfo;

/** Takes no money: every payment fails as unpaid. */
public class Payment {

    private static Payment INSTANCE;

    /** Never set here: only test code sets it, to play a paid order. */
    private boolean paid;

    public static Payment getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Payment();
        }
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        System.out.println("Payment.pay " + orderInfo + " role " + roleInfo);
        String goodsId = (String) orderInfo.fields.get("goodsID");
        String count = String.valueOf(orderInfo.fields.get("count"));
        if (paid) {
            Platform.getInstance().payNotifier.onSuccess((String) orderInfo.fields.get("cpOrderID"), goodsId, count);
        } else {
            Platform.getInstance().payNotifier.onFailed(goodsId, "unpaid: no billing service", count);
        }
    }
}
