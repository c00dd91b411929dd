// Stand-in for the ShareSDK library, which no registry here serves: only what the app calls.
package cn.sharesdk.whatsapp;

import cn.sharesdk.framework.Platform;

public class WhatsApp extends Platform {
    public static final String NAME = "WhatsApp";
    /** The Android package that receives the share. */
    public static final String PACKAGE = "com.whatsapp";

    @Override
    public String getName() {
        return NAME;
    }
}
