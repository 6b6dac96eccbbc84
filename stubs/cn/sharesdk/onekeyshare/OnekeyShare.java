/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), the share dialog of a cloud
 * service. Nothing is sent: show() records what was to be shared (keys "title", "titleUrl",
 * "text", "imagePath", "hiddenPlatforms", "disableSSO") in the static list `shown`, in order.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {

    /** Stand-in only: each share shown so far. */
    public static final List<HashMap<String, Object>> shown = new ArrayList<>();

    private final HashMap<String, Object> params = new HashMap<>();
    private final List<String> hiddenPlatforms = new ArrayList<>();

    public OnekeyShare() {
        params.put("hiddenPlatforms", hiddenPlatforms);
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void show(Context context) {
        shown.add(params);
    }
}
