/*
 * Event carrying a theme name and package name, with package-name constants for the night and
 * default themes.
 */
package com.baidu.browser.core.event;

public class BdThemeEvent extends BdAbsEvent {
    public String mThemename = "";
    public String mThemePkgname = "";
    public static final String NIGHT_PKG = "com.baidu.browser.theme.night";
    public static final String DEFAULT = "com.baidu.browser.theme.default";
}
