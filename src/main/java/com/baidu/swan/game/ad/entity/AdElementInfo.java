/*
 * Holds the fields of one ad, read once from the server's JSON object; every field is final and is
 * exposed only through a getter. Strings come from optString, so a missing key gives an empty
 * string. Numbers come from optInt, so a missing or non-numeric key gives 0.
 */
package com.baidu.swan.game.ad.entity;

import org.json.JSONObject;

/**
 * One ad as the ad server describes it. Reward and skip times are in seconds; a negative skip
 * time keeps the close button shown. Action type 1 opens a web page, 2 downloads an app.
 */
public class AdElementInfo {
    private final String pictureUrl;
    private final String iconUrl;
    private final String title;
    private final String appName;
    private final String description;
    private final int actionType;
    private final String bannerHtml;
    private final String endFrameUrl;
    private final String endFrameHtml;
    private final int rewardTime;
    private final int skipTime;

    /**
     * A null ad object throws NullPointerException here, because there is no default.
     */
    public AdElementInfo(JSONObject ad) {
        pictureUrl = ad.optString("picture_url");
        iconUrl = ad.optString("icon_url");
        title = ad.optString("title");
        appName = ad.optString("app_name");
        description = ad.optString("description");
        // A missing action type reads as 0, which is neither of the two action types described
        // above.
        actionType = ad.optInt("action_type");
        bannerHtml = ad.optString("banner_html");
        endFrameUrl = ad.optString("end_frame_url");
        endFrameHtml = ad.optString("end_frame_html");
        rewardTime = ad.optInt("reward_time");
        // A missing skip time reads as 0 and not as a negative number, so it does not fall under
        // the rule that keeps the close button shown.
        skipTime = ad.optInt("skip_time");
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public int getActionType() {
        return actionType;
    }

    public String getBannerHtml() {
        return bannerHtml;
    }

    public String getEndFrameUrl() {
        return endFrameUrl;
    }

    public String getEndFrameHtml() {
        return endFrameHtml;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public int getSkipTime() {
        return skipTime;
    }
}
