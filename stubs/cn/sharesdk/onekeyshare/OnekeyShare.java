// Stand-in for the ShareSDK library, which no registry here serves: only what the app calls.
// It shares to WhatsApp, the one platform the app names, with an ACTION_SEND intent; titles,
// links, comments and sites are not part of such a share and are dropped.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.whatsapp.WhatsApp;

import java.io.File;

public class OnekeyShare {
    private String text;
    private String imagePath;
    private ShareContentCustomizeCallback callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    /** Lets the callback change the params for the platform, then sends them to it. */
    public void show(Context context) {
        // Goes straight to WhatsApp with no platform menu, unlike the library's OnekeyShare, which
        // shows a grid of platforms to choose from.
        Platform platform = new WhatsApp();
        Platform.ShareParams params = new Platform.ShareParams(text, imagePath);
        if (callback != null) {
            callback.onShare(platform, params);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WhatsApp.PACKAGE);
        intent.setType(params.getImagePath().endsWith(".3gp") ? "video/3gpp" : "image/jpeg");
        intent.putExtra(Intent.EXTRA_TEXT, params.getText());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getImagePath())));
        context.startActivity(intent);
    }
}
