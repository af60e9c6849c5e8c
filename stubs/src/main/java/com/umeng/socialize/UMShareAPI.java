/*
 * Stand-in for Umeng's social SDK (share and sign-in services, which can't be reached from here).
 * Signing in with a platform completes at once with a local identity for that platform: an open id
 * made once on this device and kept in the app's preferences, and a nickname. No network is used.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private final Context context;
    private final SharedPreferences identities;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
        identities = this.context.getSharedPreferences("umeng_local_identity", Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** This device's open id on the platform, made on first use. */
    private String openId(SHARE_MEDIA platform) {
        String id = identities.getString(platform.name(), null);
        if (id == null) {
            id = platform.name().toLowerCase() + "-" + UUID.randomUUID().toString().replace("-", "");
            identities.edit().putString(platform.name(), id).commit();
        }
        return id;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<String, String>();
        data.put("openid", openId(platform));
        data.put("uid", data.get("openid"));
        complete(platform, ACTION_AUTHORIZE, data, listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String openid = openId(platform);
        String nickname = platform.name().toLowerCase() + "_" + openid.substring(openid.length() - 6);
        Map<String, String> data = new HashMap<String, String>();
        data.put("openid", openid);
        data.put("uid", openid);
        data.put("nickname", nickname);
        data.put("screen_name", nickname);
        data.put("headimgurl", "");
        data.put("profile_image_url", "");
        complete(platform, ACTION_GET_PROFILE, data, listener);
    }

    private static void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                                 final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
