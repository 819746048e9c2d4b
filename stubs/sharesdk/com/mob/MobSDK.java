// Stands in for Mob's MobSDK; written from this app's callers. Sharing is not rebuilt, so there is
// nothing to set up with the app key and secret.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
