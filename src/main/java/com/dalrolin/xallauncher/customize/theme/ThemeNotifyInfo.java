/*
 * Plain data holder for a theme notification: HD, icon and background image strings, text color,
 * app link, and a list of per-language text entries.
 */
package com.dalrolin.xallauncher.customize.theme;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ThemeNotifyInfo {

    @Keep
    public String hdurl;
    @Keep
    public String icon_url;
    @Keep
    public String text_color;
    @Keep
    public String app_link;
    @Keep
    public String bg_url;

    @Keep
    public List<ThemeNotifyLanguageInfo> text;


}
