/*
 * Holds one radar screen theme: 52 icon drawable slots, 14 color slots, optional front and dot
 * drawable arrays, and a few scale and padding values. The constructor builds two ordered lists of
 * VersionRule entries. Each entry pairs an asset file name or a config key with a slot code, and
 * the loaders walk these lists to pull images from a theme folder and colors from a config file.
 * create() fills slots from app resources to give the built-in theme, which the loaders then
 * overwrite piece by piece. Slot codes are plain ints: the getters bound-check and return null or
 * a fixed fallback, while setIconDrawable and setColor write straight into the arrays.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

public final class RadarTheme extends CacheEntry {
    /**
     * Image rules in code order 0 to 51, one per icon slot. Each entry's position equals its code,
     * and RadarThemeLoader.loadDrawables uses the list index as the slot code, so new entries must
     * be appended with the next code.
     */
    private final List<VersionRule> imageItems = new ArrayList<VersionRule>(48);
    /**
     * Color rules for codes 0 to 13, each keyed by a config property name. RadarThemeConfigLoader
     * applies them in list order, so a rule that copies another slot's color sees any value
     * already parsed for an earlier entry in the same pass.
     */
    private final List<VersionRule> colorItems = new ArrayList<VersionRule>(32);
    /**
     * Indexed by image code; the length 52 matches the bound in getIconDrawable and the number of
     * image rules.
     */
    private Drawable[] iconDrawables = new Drawable[52];
    /**
     * Indexed by color code; the length 14 matches the bound in getColor and the number of color
     * rules.
     */
    private int[] colors = new int[14];
    /**
     * Null in the built-in theme. RadarThemeConfigLoader may replace it with an array of up to 5
     * empty slots, which loadDrawables then fills from image files.
     */
    private Drawable[] frontDrawables;
    /**
     * The built-in theme holds one default dot. A config may swap in up to 5 empty slots, or reset
     * the array to the single default dot.
     */
    private Drawable[] dotDrawables;
    private int fillStyle;
    private float centerScale;
    /**
     * create() sets the lock-corner pair to 0 and leaves the emphasized pair at Java's default of
     * 0 until a config overrides them.
     */
    private int lockCornerPaddingLr;
    private int lockCornerPaddingTb;
    private int emphasizedPaddingLr;
    private int emphasizedPaddingTb;

    /**
     * Reads resource colors and fills both rule lists. For image rules, a third argument, when
     * present and non-null, is an app drawable resource. For color rules, the third argument is a
     * color already resolved from resources. Trailing numbers are passed to VersionRule as given;
     * the config loader later reads maxCode and minCode from color rules to pick a fallback when a
     * key is missing.
     */
    private RadarTheme(Resources res) {
        int btnTextColor = res.getColor(AnimationResources.c.discovery_btn_text);
        int shadowText = res.getColor(AnimationResources.c.discovery_shadow);
        int indicatorColor = res.getColor(AnimationResources.c.discovery_radar_indicator);
        int waveColor = res.getColor(AnimationResources.c.discovery_radar_wave);

        // Codes 2, 3, 4, 19 to 26 and 46 get no drawable in create(), so those slots stay null
        // unless the theme folder supplies the named file.
        this.imageItems.add(new VersionRule("discovery_radar_bg.jpg", 0));
        this.imageItems.add(new VersionRule("discovery_radar_center_meter.png", 1, AnimationResources.e.discovery_radar_center_meter));
        this.imageItems.add(new VersionRule("discovery_radar_corner_text_bg.png", 2));
        this.imageItems.add(new VersionRule("discovery_radar_corner_text_emphasized_bg.png", 3, null, 2));
        this.imageItems.add(new VersionRule("discovery_radar_title_v2.png", 4));
        this.imageItems.add(new VersionRule("discovery_radar_help.png", 5));
        this.imageItems.add(new VersionRule("discovery_radar_icon_mark_male.png", 6, AnimationResources.e.discovery_radar_icon_mark_male));
        this.imageItems.add(new VersionRule("discovery_radar_icon_mark_female.png", 7, AnimationResources.e.discovery_radar_icon_mark_female));
        this.imageItems.add(new VersionRule("discovery_radar_icon_bg.png", 8, AnimationResources.e.discovery_radar_icon_bg));
        this.imageItems.add(new VersionRule("discovery_radar_icon_lock_onv2.png", 9, AnimationResources.e.discovery_radar_lock_on));
        this.imageItems.add(new VersionRule("discovery_radar_icon_bg_a.png", 10, AnimationResources.e.discovery_radar_icon_lock_special_bg, 8));
        this.imageItems.add(new VersionRule("discovery_radar_icon_lock_on_a.png", 11, AnimationResources.e.discovery_radar_icon_lock_special_bg_lock, 9));
        this.imageItems.add(new VersionRule("discovery_radar_icon_bg_b.png", 12, AnimationResources.e.discovery_radar_icon_lock_special_bg, 12));
        this.imageItems.add(new VersionRule("discovery_radar_icon_lock_on_b.png", 13, AnimationResources.e.discovery_radar_icon_lock_special_bg_lock, 9));
        this.imageItems.add(new VersionRule("discovery_radar_icon_checked.png", 14, AnimationResources.e.discovery_radar_icon_checked));
        this.imageItems.add(new VersionRule("discovery_radar_icon_unchecked.png", 15, AnimationResources.e.discovery_radar_icon_unchecked));
        this.imageItems.add(new VersionRule("discovery_radar_pref_item_bg_normal.9.png", 16, AnimationResources.e.discovery_radar_pref_item_bg_normal));
        this.imageItems.add(new VersionRule("discovery_radar_pref_item_bg_selected.9.png", 17, AnimationResources.e.discovery_radar_pref_item_bg_selected));
        this.imageItems.add(new VersionRule("discovery_radar_pref_item_bg_glow.9.png", 18, AnimationResources.e.discovery_radar_pref_item_bg_glow));
        this.imageItems.add(new VersionRule("discovery_radar_ic_back.png", 19));
        this.imageItems.add(new VersionRule("discovery_radar_ic_share.png", 20));
        this.imageItems.add(new VersionRule("discovery_radar_ic_refresh.png", 21));
        this.imageItems.add(new VersionRule("discovery_radar_ic_favorite.png", 22));
        this.imageItems.add(new VersionRule("discovery_radar_ic_auto_pilot.png", 23));
        this.imageItems.add(new VersionRule("discovery_radar_ic_panorama.png", 24));
        this.imageItems.add(new VersionRule("discovery_radar_ic_list.png", 25));
        this.imageItems.add(new VersionRule("discovery_radar_center_meter_logo.png", 26));
        this.imageItems.add(new VersionRule("discovery_radar_icon_guide_male.png", 27, AnimationResources.e.discovery_radar_icon_guide_male));
        this.imageItems.add(new VersionRule("discovery_radar_icon_guide_female.png", 28, AnimationResources.e.discovery_radar_icon_guide_female));
        this.imageItems.add(new VersionRule("discovery_radar_icon_guide_focus.png", 29, AnimationResources.e.discovery_radar_icon_guide_focus));
        this.imageItems.add(new VersionRule("discovery_radar_window_bg.9.png", 30, AnimationResources.e.discovery_radar_window_bg));
        this.imageItems.add(new VersionRule("discovery_radar_button_bg.9.png", 31, AnimationResources.e.discovery_radar_button_bg));
        this.imageItems.add(new VersionRule("discovery_radar_icon_guide_secret_gender.png", 32, AnimationResources.e.discovery_radar_icon_guide_secret_gender));
        this.imageItems.add(new VersionRule("discovery_radar_sidebar_bg_v2.9.png", 33, AnimationResources.e.discovery_radar_sidebar_bg_v2));
        this.imageItems.add(new VersionRule("discovery_video_normal_bg.9.png", 34, AnimationResources.e.discovery_video_normal_bg));
        this.imageItems.add(new VersionRule("discovery_video_horizontal_translate_icon.png", 35, AnimationResources.e.discovery_video_horizontal_translate_icon));
        this.imageItems.add(new VersionRule("discovery_video_vertical_translate_icon.png", 36, AnimationResources.e.discovery_video_vertical_translate_icon));
        this.imageItems.add(new VersionRule("discovery_radar_icon_lock__bg.png", 37, AnimationResources.e.discovery_radar_icon_lock__bg, 9));
        this.imageItems.add(new VersionRule("discovery_radar_center_meter_light.png", 38, AnimationResources.e.discovery_radar_center_meter_light, 38));
        this.imageItems.add(new VersionRule("ad_mark_ad_grey.png", 39, AnimationResources.e.discovery_ad_mark, 39));
        this.imageItems.add(new VersionRule("discovery_radar_large_icon_bg.png", 40, AnimationResources.e.discovery_radar_large_icon_bg, 40));
        this.imageItems.add(new VersionRule("discovery_radar_large_lock_bg.png", 41, AnimationResources.e.discovery_radar_large_lock_bg, 41));
        this.imageItems.add(new VersionRule("discovery_radar_large_lock_on.png", 42, AnimationResources.e.discovery_radar_large_lock_on, 42));
        this.imageItems.add(new VersionRule("discovery_nearby_people_profile_male.png", 43, AnimationResources.e.discovery_nearby_people_profile_male, 43));
        this.imageItems.add(new VersionRule("discovery_nearby_people_profile_female.png", 44, AnimationResources.e.discovery_nearby_people_profile_female, 44));
        this.imageItems.add(new VersionRule("discovery_nearby_people_profile_privacy.png", 45, AnimationResources.e.discovery_nearby_people_profile_privacy, 45));
        this.imageItems.add(new VersionRule("discovery_radar_ic_gift_fate.png", 46));
        this.imageItems.add(new VersionRule("discovery_dock_menu_bg.9.png", 47, AnimationResources.e.discovery_dock_menu_bg));
        this.imageItems.add(new VersionRule("discovery_video_play_icon.png", 48, AnimationResources.e.discovery_video_play_icon));
        this.imageItems.add(new VersionRule("discovery_grid.png", 49, AnimationResources.e.discovery_grid));
        this.imageItems.add(new VersionRule("discovery_guide_hand.png", 50, AnimationResources.e.discovery_guide_hand));
        this.imageItems.add(new VersionRule("discovery_guide_operate_region.png", 51, AnimationResources.e.discovery_guide_operate_region));

        // Color rules: the first argument is the config key RadarThemeConfigLoader looks up, and
        // the second is the slot code it writes.
        this.colorItems.add(new VersionRule("discovery.radar.button.border.color", 0, btnTextColor));
        this.colorItems.add(new VersionRule("discovery.radar.button.shadow.color", 1, shadowText));
        this.colorItems.add(new VersionRule("discovery.radar.text.color", 2, res.getColor(AnimationResources.c.discovery_icon_text_dark)));
        this.colorItems.add(new VersionRule("discovery.radar.text.color.a", 3, res.getColor(AnimationResources.c.discovery_icon_text_a), 3));
        this.colorItems.add(new VersionRule("discovery.radar.text.color.b", 4, res.getColor(AnimationResources.c.discovery_icon_text_b), 4));
        this.colorItems.add(new VersionRule("discovery.radar.mark.color", 5, res.getColor(AnimationResources.c.discovery_icon_text_light), 2));
        this.colorItems.add(new VersionRule("discovery.radar.mark.color.a", 6, res.getColor(AnimationResources.c.discovery_icon_text_a), 3));
        this.colorItems.add(new VersionRule("discovery.radar.mark.color.b", 7, res.getColor(AnimationResources.c.discovery_icon_text_b), 4));
        // Codes 8 and 9 start from the same wave color, and codes 10 and 12 from the same
        // indicator color, so each pair matches until a config sets them apart.
        this.colorItems.add(new VersionRule("discovery.radar.scan.wave.color", 8, res.getColor(AnimationResources.c.discovery_radar_wave), 2));
        this.colorItems.add(new VersionRule("discovery.radar.scan.wave.highlight.color", 9, res.getColor(AnimationResources.c.discovery_radar_wave), 2));

        this.colorItems.add(new VersionRule("discovery.radar.distance.indicator.color", 10, res.getColor(AnimationResources.c.discovery_radar_indicator), 1));
        this.colorItems.add(new VersionRule("discovery.radar.dark.text.color", 11, res.getColor(AnimationResources.c.discovery_shadow), 1));

        this.colorItems.add(new VersionRule("discovery.radar.distance.indicator.text", 12, res.getColor(AnimationResources.c.discovery_radar_indicator), 1));
        this.colorItems.add(new VersionRule("discovery.radar.track.color", 13, res.getColor(AnimationResources.c.discovery_track), 1));

    }

    /**
     * Builds the built-in theme from app resources alone, with no file input. RadarThemeLoader
     * uses it as the default theme, and as the replacement when a folder's first config fails or
     * the theme is inactive. Every one of the 14 color slots is written here. Icon slot 0 gets a
     * gradient instead of a resource image.
     */
    static RadarTheme create(Context ctx) {
        int textColorA;
        RadarTheme theme;
        Resources res = ctx.getResources();
        int textColor = res.getColor(AnimationResources.c.discovery_icon_text_dark);
        int otherTextColor = res.getColor(AnimationResources.c.discovery_icon_text_light);
        int buttonTextColor = res.getColor(AnimationResources.c.discovery_btn_text);
        int shadowText2 = res.getColor(AnimationResources.c.discovery_shadow);
        int btnTextColor = res.getColor(AnimationResources.c.discovery_track);
        int textColor2 = res.getColor(AnimationResources.c.discovery_icon_text_a);
        int textColorB2 = res.getColor(AnimationResources.c.discovery_icon_text_b);
        int indicatorTextColor = res.getColor(AnimationResources.c.discovery_radar_indicator);
        int waveColor = res.getColor(AnimationResources.c.discovery_radar_wave);

        theme = new RadarTheme(res);
        theme.setRange(0L, -1L);
        // Slot 0 is a top-to-bottom gradient between two fixed opaque colors.
        theme.setIconDrawable(0, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF0E2015, 0xFF053512}));
        theme.setIconDrawable(1, res.getDrawable(AnimationResources.e.discovery_radar_center_meter));
        // With no front array, getFrontCount() returns -1 and loadDrawables skips front images
        // unless a config creates the array.
        theme.setFrontDrawables(null);
        // One default dot, so getDotCount() is 1 unless a config resizes the array.
        theme.setDotDrawables(new Drawable[] {
            res.getDrawable(AnimationResources.e.discovery_radar_dot)
        });
        theme.setTitle(res.getString(AnimationResources.h.apps_radar));
        theme.setColor(0, buttonTextColor);
        theme.setColor(1, shadowText2);
        theme.setColor(11, shadowText2);
        theme.setColor(12, indicatorTextColor);
        theme.setColor(13, btnTextColor);
        theme.setFillStyle(0);
        textColorA = textColor2;
        // A config key can replace this scale, since the config loader reads it with the current
        // value as its default.
        theme.setCenterScale(0.56f);
        theme.setColor(10, indicatorTextColor);
        theme.setIconDrawable(5, res.getDrawable(AnimationResources.e.discovery_radar_icon_list));
        theme.setLockCornerPaddingLr(0);
        theme.setLockCornerPaddingTb(0);
        theme.setColor(8, waveColor);
        theme.setColor(9, waveColor);
        theme.setIconDrawable(6, res.getDrawable(AnimationResources.e.discovery_radar_icon_mark_male));
        theme.setIconDrawable(7, res.getDrawable(AnimationResources.e.discovery_radar_icon_mark_female));
        theme.setIconDrawable(14, res.getDrawable(AnimationResources.e.discovery_radar_icon_checked));
        theme.setIconDrawable(15, res.getDrawable(AnimationResources.e.discovery_radar_icon_unchecked));
        theme.setIconDrawable(16, res.getDrawable(AnimationResources.e.discovery_radar_pref_item_bg_normal));
        theme.setIconDrawable(17, res.getDrawable(AnimationResources.e.discovery_radar_pref_item_bg_selected));
        theme.setIconDrawable(18, res.getDrawable(AnimationResources.e.discovery_radar_pref_item_bg_glow));
        // Codes 10 and 12 share one resource and codes 11 and 13 share another, so both variant
        // pairs look alike until a theme folder supplies separate files.
        theme.setIconDrawable(11, res.getDrawable(AnimationResources.e.discovery_radar_icon_lock_special_bg_lock));
        theme.setIconDrawable(10, res.getDrawable(AnimationResources.e.discovery_radar_icon_lock_special_bg));
        theme.setIconDrawable(13, res.getDrawable(AnimationResources.e.discovery_radar_icon_lock_special_bg_lock));
        theme.setIconDrawable(12, res.getDrawable(AnimationResources.e.discovery_radar_icon_lock_special_bg));
        theme.setIconDrawable(9, res.getDrawable(AnimationResources.e.discovery_radar_lock_on));
        theme.setIconDrawable(8, res.getDrawable(AnimationResources.e.discovery_radar_icon_bg));
        theme.setIconDrawable(27, res.getDrawable(AnimationResources.e.discovery_radar_icon_guide_male));
        theme.setIconDrawable(28, res.getDrawable(AnimationResources.e.discovery_radar_icon_guide_female));
        theme.setIconDrawable(32, res.getDrawable(AnimationResources.e.discovery_radar_icon_guide_secret_gender));
        theme.setIconDrawable(29, res.getDrawable(AnimationResources.e.discovery_radar_icon_guide_focus));
        theme.setIconDrawable(33, res.getDrawable(AnimationResources.e.discovery_radar_sidebar_bg_v2));
        theme.setIconDrawable(30, res.getDrawable(AnimationResources.e.discovery_radar_window_bg));
        theme.setIconDrawable(31, res.getDrawable(AnimationResources.e.discovery_radar_button_bg));
        theme.setIconDrawable(34, res.getDrawable(AnimationResources.e.discovery_video_normal_bg));
        theme.setIconDrawable(35, res.getDrawable(AnimationResources.e.discovery_video_horizontal_translate_icon));
        theme.setIconDrawable(36, res.getDrawable(AnimationResources.e.discovery_video_vertical_translate_icon));
        theme.setIconDrawable(37, res.getDrawable(AnimationResources.e.discovery_radar_icon_lock__bg));

        theme.setIconDrawable(38, res.getDrawable(AnimationResources.e.discovery_radar_center_meter_light));

        theme.setIconDrawable(39, res.getDrawable(AnimationResources.e.discovery_ad_mark));

        theme.setIconDrawable(40, res.getDrawable(AnimationResources.e.discovery_radar_large_icon_bg));
        theme.setIconDrawable(41, res.getDrawable(AnimationResources.e.discovery_radar_large_lock_bg));
        theme.setIconDrawable(42, res.getDrawable(AnimationResources.e.discovery_radar_large_lock_on));
        theme.setIconDrawable(43, res.getDrawable(AnimationResources.e.discovery_nearby_people_profile_male));
        theme.setIconDrawable(44, res.getDrawable(AnimationResources.e.discovery_nearby_people_profile_female));
        theme.setIconDrawable(45, res.getDrawable(AnimationResources.e.discovery_nearby_people_profile_privacy));

        theme.setIconDrawable(47, res.getDrawable(AnimationResources.e.discovery_dock_menu_bg));
        theme.setIconDrawable(48, res.getDrawable(AnimationResources.e.discovery_video_play_icon));
        theme.setIconDrawable(49, res.getDrawable(AnimationResources.e.discovery_grid));
        theme.setIconDrawable(50, res.getDrawable(AnimationResources.e.discovery_guide_hand));
        theme.setIconDrawable(51, res.getDrawable(AnimationResources.e.discovery_guide_operate_region));

        // Text and mark colors are written last; slots 3 and 6 share one color, as do slots 4 and
        // 7.
        theme.setColor(5, otherTextColor);
        theme.setColor(6, textColorA);
        theme.setColor(7, textColorB2);
        theme.setColor(2, textColor);
        theme.setColor(3, textColorA);
        theme.setColor(4, textColorB2);
        return theme;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter this theme's rules.
     */
    public List<VersionRule> getImageItems() { return this.imageItems; }

    public List<VersionRule> getColorItems() { return this.colorItems; }

    /**
     * Writes through setDrawable, so it does nothing while frontDrawables is null, empty, or too
     * short for the index.
     */
    void setFrontDrawable(int index, Drawable d) { setDrawable(this.frontDrawables, index, d); }

    void setFrontDrawables(Drawable[] frontDrawables) { this.frontDrawables = frontDrawables; }

    /**
     * Returns -1 rather than 0 for a null or empty array; a 3-slot array returns 3. Callers only
     * act on a positive count.
     */
    int getFrontCount() { return ((this.frontDrawables == null) || (this.frontDrawables.length < 1)) ? (-1) : this.frontDrawables.length; }

    void setDotDrawables(Drawable[] dotDrawables) { this.dotDrawables = dotDrawables; }

    /**
     * Same guard as setFrontDrawable, applied to the dot array.
     */
    void setDotDrawable(int index, Drawable d) { setDrawable(this.dotDrawables, index, d); }

    /**
     * Shared guard for the optional arrays. It ignores a null or empty array and any index at or
     * past the end, so writes never resize the array.
     */
    final void setDrawable(Drawable[] d, int index, Drawable v) {
        if ((d == null) || (d.length < 1)) return;
        if (d.length <= index) return;
        d[index] = v;
    }

    /**
     * -1 for a null or empty dot array, otherwise the array length.
     */
    int getDotCount() { return ((this.dotDrawables == null) || (this.dotDrawables.length < 1)) ? (-1) : this.dotDrawables.length; }

    /**
     * Returns the live array, so callers see slots filled later by loadDrawables.
     */
    public Drawable[] getDotDrawables() { return this.dotDrawables; }

    int getFillStyle() { return this.fillStyle; }

    void setFillStyle(int fillStyle) { this.fillStyle = fillStyle; }

    public float getCenterScale() { return this.centerScale; }

    void setCenterScale(float centerScale) { this.centerScale = centerScale; }

    public int getLockCornerPaddingLr() { return this.lockCornerPaddingLr; }

    void setLockCornerPaddingLr(int lockCornerPaddingLr) { this.lockCornerPaddingLr = lockCornerPaddingLr; }

    public int getLockCornerPaddingTb() { return this.lockCornerPaddingTb; }

    void setLockCornerPaddingTb(int lockCornerPaddingTb) { this.lockCornerPaddingTb = lockCornerPaddingTb; }

    public int getEmphasizedPaddingLr() { return this.emphasizedPaddingLr; }

    void setEmphasizedPaddingLr(int emphasizedPaddingLr) { this.emphasizedPaddingLr = emphasizedPaddingLr; }

    public int getEmphasizedPaddingTb() { return this.emphasizedPaddingTb; }

    void setEmphasizedPaddingTb(int emphasizedPaddingTb) { this.emphasizedPaddingTb = emphasizedPaddingTb; }

    /**
     * Out-of-range codes return null instead of throwing, so callers can treat an unknown code
     * like an unset slot.
     */
    public Drawable getIconDrawable(int code) {
        if ((code < 0) || (code >= 52)) return null;
        return this.iconDrawables[code];
    }

    /**
     * Requires a code from 0 to 51; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setIconDrawable(int code, Drawable d) { this.iconDrawables[code] = d; }

    /**
     * Out-of-range codes return the fixed value -65281 instead of throwing.
     */
    public int getColor(int code) {
        if ((code < 0) || (code >= 14)) return -65281;
        return this.colors[code];
    }

    /**
     * Requires a code from 0 to 13; any other value throws ArrayIndexOutOfBoundsException. The
     * config loader relies on every color rule code falling in that range.
     */
    public void setColor(int code, int c) { this.colors[code] = c; }
}
