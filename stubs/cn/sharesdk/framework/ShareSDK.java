// Stand-in for the ShareSDK library, which no registry here serves: only what the app calls.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** The stand-in has no platforms to register, so there is nothing to set up. */
    public static void initSDK(Context context) {
    }
}
