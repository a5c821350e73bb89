/*
 * Stand-in for the TapTap share SDK: collects the post's content and hands it to the TapTap app
 * as a SEND intent. share returns 0 once the app was started, 1 when no TapTap app can take it.
 */
package com.taptapshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class TapTapShareBuilder {
    public static final String TAPTAP_PACKAGE = "com.taptap";

    private String title;
    private String contents;
    private String hashtagIds;
    private String appId;
    private String groupLabelId;
    private ArrayList<Uri> footerImageUrls = new ArrayList<>();

    public TapTapShareBuilder addTitle(String title) {
        this.title = title;
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        this.contents = contents;
        return this;
    }

    public TapTapShareBuilder addHashtagIds(String hashtagIds) {
        this.hashtagIds = hashtagIds;
        return this;
    }

    public TapTapShareBuilder addAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TapTapShareBuilder addGroupLabelId(String groupLabelId) {
        this.groupLabelId = groupLabelId;
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> footerImageUrls) {
        this.footerImageUrls = footerImageUrls;
        return this;
    }

    public TapTapShareBuilder build() {
        return this;
    }

    public int share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage(TAPTAP_PACKAGE);
        intent.setType(footerImageUrls.isEmpty() ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, contents);
        intent.putExtra("hashtag_ids", hashtagIds);
        intent.putExtra("app_id", appId);
        intent.putExtra("group_label_id", groupLabelId);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, footerImageUrls);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            return 1;
        }
    }
}
