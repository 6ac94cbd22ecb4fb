// Stand-in for the channel SDK.
package com.jysuc;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
