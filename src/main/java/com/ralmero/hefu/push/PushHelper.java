/*
 * Registers the device with the push agent and prints the device token it returns on success,
 * while failures are ignored.
 */
package com.ralmero.hefu.push;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class PushHelper {
    public static void init(Context context){
        // The callback receives either the device token or an error code and description.
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
          @Override
          public void onSuccess(String deviceToken) {
            System.out.println("deviceToken =>>>>>>> "+deviceToken);
          }

          @Override
          public void onFailure(String errCode, String errDesc) {
          }
        });
    }
}
