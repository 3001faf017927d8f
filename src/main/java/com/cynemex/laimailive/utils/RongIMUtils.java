/*
 * Sends a message through the RongIM instance, with null for the two arguments between message and
 * callback. When the caller gives no callback, a default one is used that only logs each stage.
 */
package com.cynemex.laimailive.utils;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class RongIMUtils {

    public static void sendMessage(Message message) {
        // The one-argument form always uses the logging callback.
        sendMessage(message, null);
    }

    public static void sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        // The default callback only writes to the error log under tag "dzq". Send failures are
        // therefore never reported back to the caller.
        RongIM.getInstance()
                .sendMessage(message, null, null, callback == null ? new IRongCallback.ISendMessageCallback() {

                    @Override
                    public void onAttached(Message message) {
                        Log.e("dzq", "onAttached");
                    }

                    @Override
                    public void onSuccess(Message message) {
                        Log.e("dzq", "onSuccess");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Log.e("dzq", "onError");
                    }
                } : callback);
    }
}
