/* Stand-in for the ad service's statistics (an ad service is not rebuilt): the expose log goes to the request stand-in. */
package com.baidu.swan.game.ad.statistics;

import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.request.AdNetRequest;

public class AdStatisticsManager {
    public static void sendEndFrameExposeLog(AdElementInfo info, AdNetRequest request) {
        request.send("end frame exposed: " + info.getTitle());
    }
}
