/*
 * Stand-in for the sharing and sign-in SDK's Platform (a sign-in and social-posting service, not
 * rebuilt). Sign-in answers from the account in its PlatformDb: complete when it holds one,
 * cancelled when not. A share leaves nothing on the machine: the platform keeps it as its last
 * share and logs it.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private ShareParams lastShare;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        answerSignIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        answerSignIn(ACTION_USER_INFOR);
    }

    private void answerSignIn(final int action) {
        final PlatformActionListener l = listener;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (db.hasAccount()) {
                    HashMap<String, Object> res = new HashMap<String, Object>();
                    res.put("userId", db.getUserId());
                    res.put("userName", db.getUserName());
                    l.onComplete(Platform.this, action, res);
                } else {
                    l.onCancel(Platform.this, action);
                }
            }
        });
    }

    /** Posts a share: kept as this platform's last share and logged; the callback hears it is done. */
    public void share(ShareParams params, final PlatformActionListener callback) {
        lastShare = params;
        Log.i("ShareSDK", name + " share: " + params);
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(Platform.this, ACTION_SHARE, null);
                }
            }
        });
    }

    public ShareParams getLastShare() {
        return lastShare;
    }

    private static void onMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        @Override
        public String toString() {
            return "title=" + title + ", text=" + text + ", url=" + url + ", imageUrl=" + imageUrl
                    + ", shareType=" + shareType;
        }
    }
}
