/*
 * Builds one news entry from a JSON object, turning links into full URLs and formatting the read
 * count; isValid reports whether the entry has both a title and a link.
 */
package com.zj.zjsdkplug.internal.news;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻 数据
 */
public class NewsItem {
    public String newsId;
    public String title;
    public String createTime;
    public String readCountText;
    public String url;
    public String imageUrl;
    public String platformName;

    public NewsItem(JSONObject json) {
        this.newsId = json.optString("news_id");
        this.title = json.optString("news_title");
        this.createTime = json.optString("create_time");

        int readNumber = json.optInt("read_number");
        // read_number defaults to 0 when absent, so a missing count shows as "0阅读"; a count of 15
        // gives "15阅读".
        this.readCountText = readNumber + "阅读";

        this.url = ensureHttps(json.optString("url"));

        JSONArray imgs = json.optJSONArray("imgs");
        if (imgs != null && imgs.length() > 0) {
            this.imageUrl = ensureHttps(imgs.optString(0));
        }

        this.platformName = json.optString("platform_name");
    }

    public final String ensureHttps(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (!url.startsWith("http")) return "https://" + url;
        return url;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
    }
}
