/*
 * Holds fixed resource IDs for the locker consent layouts and views as plain integer constants.
 * LockerAdapter and LockerViewHolder use them in place of generated R fields, so they must match
 * the IDs in the packaged resources.
 */
package app.launcher;

public final class LockerRes {

    public static final class LayoutIds {
        public static final int item_search_fantasy_locker = 2131493161;
        public static final int layout_search_fantasy_locker = 2131493202;
    }

    public static final class ViewIds {
        public static final int btn_agree = 2131296568;
        public static final int btn_disagree = 2131296575;
        public static final int btn_zone = 2131296594;
        public static final int consent_recycler = 2131296752;
        public static final int consent_sub_title = 2131296753;
        public static final int consent_title = 2131296754;
        public static final int consent_divider = 2131296750;
        public static final int search_locker_data_desc = 2131297868;
        public static final int search_locker_module_desc = 2131297869;
    }

}
