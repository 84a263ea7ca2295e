/*
 * Copies resource ids from the generated R class into nested holder classes, one per resource
 * kind: layouts, view ids, strings, one drawable and the ScenePrompt styleable. Each field is a
 * plain assignment from the R field of the same name, so it holds the same value as R at run time
 * and no lookup happens here.
 */
package app.launcher;

/**
 * Resources of the smart screen's page, schedule card, scene prompt and welcome card.
 */
public final class SmartScreenResourceIds {

    /**
     * Layouts of the smart screen root page, the scene prompt, the welcome card, and the schedule
     * list card with its item, error and more views.
     */
    public static final class LayoutRes {
        public static final int smart_screen_root = R.layout.smart_screen_root;
        public static final int smart_screen_scene_prompt = R.layout.smart_screen_scene_prompt;
        public static final int smart_screen_schedule_list_card_view = R.layout.smart_screen_schedule_list_card_view;
        public static final int smart_screen_schedule_list_error_view = R.layout.smart_screen_schedule_list_error_view;
        public static final int smart_screen_schedule_list_item_view = R.layout.smart_screen_schedule_list_item_view;
        public static final int smart_screen_schedule_list_more_view = R.layout.smart_screen_schedule_list_more_view;
        public static final int smart_screen_welcome_card_view = R.layout.smart_screen_welcome_card_view;
    }

    /**
     * View ids found inside those layouts: the scene prompt's icon, title and description, the
     * parts of a schedule item, the schedule list's error and event views, and the page's
     * containers.
     */
    public static final class IdRes {
        public static final int function_button_container = R.id.function_button_container;
        public static final int scene_prompt_dec = R.id.scene_prompt_dec;
        public static final int scene_prompt_icon = R.id.scene_prompt_icon;
        public static final int scene_prompt_title = R.id.scene_prompt_title;
        public static final int schedule_item_divider = R.id.schedule_item_divider;
        public static final int schedule_item_icon = R.id.schedule_item_icon;
        public static final int schedule_item_message = R.id.schedule_item_message;
        public static final int schedule_item_more = R.id.schedule_item_more;
        public static final int schedule_item_summary = R.id.schedule_item_summary;
        public static final int schedule_item_title = R.id.schedule_item_title;
        public static final int schedule_list_error = R.id.schedule_list_error;
        public static final int schedule_list_error_icon = R.id.schedule_list_error_icon;
        public static final int schedule_list_error_title = R.id.schedule_list_error_title;
        public static final int schedule_list_event_add = R.id.schedule_list_event_add;
        public static final int schedule_list_event_show = R.id.schedule_list_event_show;
        public static final int schedule_list_root_view = R.id.schedule_list_root_view;
        public static final int smart_screen_card_list = R.id.smart_screen_card_list;
        public static final int smart_screen_style = R.id.smart_screen_style;
        public static final int start_button_container = R.id.start_button_container;
    }

    /**
     * Texts for the calendar and schedule cards when permission is missing or there is nothing to
     * show, plus one string tied to the schedule icon.
     */
    public static final class StringRes {
        public static final int calendar_card_no_permission = R.string.calendar_card_no_permission;
        public static final int calendar_card_no_schedule = R.string.calendar_card_no_schedule;
        public static final int calendar_card_no_title = R.string.calendar_card_no_title;
        public static final int schedule_list_card_no_permission = R.string.schedule_list_card_no_permission;
        public static final int smart_screen_schedule_icon = R.string.smart_screen_schedule_icon;
    }

    public static final class DrawableRes {
        public static final int card_calendar_item_icon = R.drawable.card_calendar_item_icon;
    }

    /**
     * The ScenePrompt attribute array and its indexes. Code that reads these attributes passes the
     * array to obtainStyledAttributes and reads the returned TypedArray at the ScenePrompt_
     * indexes, which are positions in that array, not resource ids.
     */
    public static final class StyleableRes {
        /**
         * This is the same array object as R.styleable.ScenePrompt, not a copy of it.
         */
        public static final int[] ScenePrompt = R.styleable.ScenePrompt;
        public static final int ScenePrompt_ss_icon = R.styleable.ScenePrompt_ss_icon;
        public static final int ScenePrompt_ss_title = R.styleable.ScenePrompt_ss_title;
        public static final int ScenePrompt_ss_title_color = R.styleable.ScenePrompt_ss_title_color;
        public static final int ScenePrompt_ss_title_dec = R.styleable.ScenePrompt_ss_title_dec;
        public static final int ScenePrompt_ss_dec_visible = R.styleable.ScenePrompt_ss_dec_visible;
        public static final int ScenePrompt_ss_loading_anim = R.styleable.ScenePrompt_ss_loading_anim;
    }
}
