/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api), the push cloud service. Setting an
 * alias keeps it (getAlias(), this stand-in's own reader; null clears it) and answers the
 * callback on the main thread with 0 (success). A push reaches the app as the broadcast the SDK
 * would send to the app's receiver, an intent with one of the ACTION_* actions, the app's package
 * as category and the custom fields in EXTRA_EXTRA (the one extra the app reads); deliver(...)
 * (stand-in only) sends one, and push(...) (stand-in only, the push server's side, called by the
 * stand-in of the app's server) sends a notification to the app when its alias is the one set.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The push's custom fields, a JSON object as text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias;
    private static Context app;

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        app = context.getApplicationContext();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** Stand-in only: the alias set last, or null. */
    public static String getAlias() {
        return alias;
    }

    /**
     * Stand-in only, the push server's side: a notification with the custom fields as JSON, for
     * the app whose alias is toAlias; delivered on the main thread, and dropped when no app set
     * that alias.
     */
    public static void push(String toAlias, final String extraJson) {
        if (app == null || toAlias == null || !toAlias.equals(alias)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(app, ACTION_NOTIFICATION_RECEIVED, extraJson);
            }
        });
    }

    /**
     * Stand-in only: delivers a push to the app as the SDK's broadcast, with the action (one of
     * the ACTION_* constants) and the custom fields as JSON (EXTRA_EXTRA).
     */
    public static void deliver(Context context, String action, String extraJson) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EXTRA, extraJson);
        context.sendBroadcast(intent);
    }
}
