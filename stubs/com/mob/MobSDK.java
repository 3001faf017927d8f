// Stand-in for the MobSDK share/analytics SDK initialisation: no vendor service is reached here;
// init only remembers the application context it was given.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }
}
