/*
 * Resource id constants for the cleaner's strings and drawables, used with calls such as
 * context.getString. Most entries read the generated R fields and so follow the resource table.
 * Entries written as integer literals stay fixed and resolve correctly only while the packaged
 * table assigns those same ids.
 */
package app.launcher;

public final class CleanResources 
{

    /**
     * String ids for titles, summaries and advice text; ThumbnailScanner uses gallery_thumbnails
     * as a title and gallery_thumbnail_advice as a summary.
     */
    public static final class CleanStringIds 
    {
        public static final int junk_more = R.string.junk_more;
        public static final int junk_cache = R.string.junk_cache;
        public static final int junk_apk = R.string.junk_apk;
        public static final int junk_ad = R.string.junk_ad;
        /**
         * Changing a literal entry here never updates the resource it points to, so it must be
         * kept in step with the resource table by hand.
         */
        public static final int junk_memory = 2131755917;
        public static final int junk_residual = 2131755921;
        public static final int memory_junk = 2131755992;
        public static final int recycler_bin = 2131756198;
        public static final int recycle_bin_advice = 2131756197;
        public static final int system_cache = R.string.system_cache;
        public static final int apk_not_installed = R.string.apk_not_installed;
        public static final int apk_installed = R.string.apk_installed;
        public static final int gallery_thumbnails = R.string.gallery_thumbnails;
        public static final int temp_files = R.string.temp_files;
        public static final int expired = 2131755634;
        public static final int empty_folder = R.string.empty_folder;
        public static final int junk_bigfile = R.string.junk_bigfile;
        public static final int gallery_thumbnail_advice = R.string.gallery_thumbnail_advice;
        /**
         * The rubbish_clean_advice_no_* entries pair a heading id with a _content id, except
         * no_picture_and_video, which has no _content entry here.
         */
        public static final int rubbish_clean_advice_no_picture = 2131756238;
        public static final int rubbish_clean_advice_no_picture_content = 2131756240;
        public static final int rubbish_clean_advice_no_video = 2131756241;
        public static final int rubbish_clean_advice_no_video_content = 2131756242;
        public static final int rubbish_clean_advice_no_picture_and_video = 2131756239;
        public static final int rubbish_clean_advice_no_audio = 2131756230;
        public static final int rubbish_clean_advice_no_audio_content = 2131756231;
        public static final int rubbish_clean_advice_no_document = 2131756236;
        public static final int rubbish_clean_advice_no_document_content = 2131756237;
        public static final int rubbish_clean_advice_no_book = 2131756232;
        public static final int rubbish_clean_advice_no_book_content = 2131756233;
        public static final int rubbish_clean_advice_no_chatlog = 2131756234;
        public static final int rubbish_clean_advice_no_chatlog_content = 2131756235;
        public static final int default_abbrev = 2131755513;
    }
    
    /**
     * Drawable ids for icons, mixing R references and fixed literals the same way the strings do.
     */
    public static final class CleanDrawableIds
    {
        public static final int rubbish_more = R.drawable.rubbish_more;
        public static final int junk_file_folder = R.drawable.junk_file_folder;
        public static final int rubbish_cache = R.drawable.rubbish_cache;
        public static final int rubbish_bigfile = R.drawable.rubbish_bigfile;
        public static final int rubbish_ad = R.drawable.rubbish_ad;
        public static final int rubbish_memory = 2131231520;
        public static final int rubbish_residual = 2131231522;
        public static final int rubbish_apk = R.drawable.rubbish_apk;
        public static final int default_apk_icon = R.drawable.default_apk_icon;
        public static final int system_cache_icon = 2131231691;
        public static final int small_trash_icon = R.drawable.small_trash_icon;
    }
}
