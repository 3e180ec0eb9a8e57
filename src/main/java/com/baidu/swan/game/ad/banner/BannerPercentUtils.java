package com.baidu.swan.game.ad.banner;

/**
 * @Description: banner 视图尺寸缩放比例
 *
 */
public class BannerPercentUtils {

    // dp值宽成对应高
    public static float BANNER_VIEW_WIDTH_HEIGHT_SCALE = 3f;
    // 图片宽占内容区高度比例
    public static float BANNER_W_PIC_WIDTH_SCALE = 1.5f;
    // 文字角标宽占左侧图片区宽度比例
    public static float BANNER_AD_TEXT_WIDTH_SCALE = 0.15f;
    // 文字角标高占内容区高度比例
    public static float BANNER_AD_TEXT_HEIGHT_SCALE = 0.12f;
    // title 文字大小
    public static float BANNER_TITLE_TEXT_SIZE_SCALE = 0.13f;
    // title 行间距
    public static float BANNER_TITLE_LINE_TO_LINE_SCALE = 0.06f;
    // title 距离顶部比例
    public static float BANNER_TITLE_MARGIN_TOP_SCALE = 0.12f;
    // appname 及 act 距离底部比例
    public static float BANNER_APPNAME_ACT_MARGIN_BOTTOM_SCALE = 0.12f;
    // appname 宽占位比
    public static float BANNER_APPNAME_WIDTH_SCALE = 0.48f;
    // appname 及 act 左右空白占位比
    public static float BANNER_APPNAME_ACT_LEFT_RIGHT_SCALE = 0.05f;
    // appname 及 act 高度占位比
    public static float BANNER_APPNAME_ACT_HEIGTH_SCALE = 0.19f;
    // act bn 高度占位比
    public static float BANNER_ACT_BTN_HEIGHT_SCALE = 0.19f;
    // act bn 宽度占位比
    public static float BANNER_ACT_BTN_WIDTH_SCALE = 0.33f;
    // act 文字大小占位比
    public static float BANNER_ACT_TEXT_SIZE_SCALE = 0.45f;
    // close btn 宽度占位比
    public static float BANNER_AD_CLOSE_BTN_HEIGHT_SCALE = 0.13f;
}
