/* Stand-in for the push SDK's IUmengRegisterCallback (a push service that is not rebuilt). */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
