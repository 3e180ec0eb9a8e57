package com.baidu.swan.game.ad.banner;

/**
 * @Description: banner事件回调
 *
 */
public interface IBannerAdEventListener {

    // 广告加载结果
    void onLoad(boolean isSuccess, String errMsg);

    // 广告加载报错
    void onError(String errMsg);

    // 动态修改 banner 视图尺寸
    void onResize(int width, int height);

    // 广告显示
    void onShow(boolean isSuccess);

    // 广告点击
    void onClick();

    // 广告关闭
    void onClose();
}
