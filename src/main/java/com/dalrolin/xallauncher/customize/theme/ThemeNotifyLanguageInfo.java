/*
 * Holds one language's title and summary strings for a theme notification's per-language text
 * list.
 */
package com.dalrolin.xallauncher.customize.theme;

import androidx.annotation.Keep;

@Keep
public class ThemeNotifyLanguageInfo {
    @Keep
    public String lang;
    @Keep
    public String title;
    @Keep
    public String summary;
}
