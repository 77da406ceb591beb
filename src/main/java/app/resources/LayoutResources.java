/*
 * Maps layout names to fixed integer values, one public static final int per name, with no methods
 * or other state. The values run consecutively, each one greater than the one before, in the same
 * order as the names, which are sorted by character code.
 */
package app.resources;

/**
 * Each field is final and initialized with a literal, so it is a compile-time constant: code that
 * reads it has the number copied in when compiled, and a changed value requires every user to be
 * rebuilt.
 */
public final class LayoutResources {
    /**
     * This is the first value of the run. Counting up from here, tt_activity_rewardvideo in
     * seventh position holds 0x7f0c0096 plus 6, which is 0x7f0c009c.
     */
    public static final int tt_activity_full_video = 0x7f0c0096;
    public static final int tt_activity_full_video_new_bar_3_style = 0x7f0c0097;
    public static final int tt_activity_full_video_newstyle = 0x7f0c0098;
    public static final int tt_activity_reward_and_full_video_bar = 0x7f0c0099;
    public static final int tt_activity_reward_and_full_video_new_bar = 0x7f0c009a;
    public static final int tt_activity_reward_video_newstyle = 0x7f0c009b;
    public static final int tt_activity_rewardvideo = 0x7f0c009c;
    public static final int tt_activity_rewardvideo_new_bar_3_style = 0x7f0c009d;
    public static final int tt_activity_ttlandingpage = 0x7f0c009e;
    public static final int tt_activity_ttlandingpage_playable = 0x7f0c009f;
    public static final int tt_activity_videolandingpage = 0x7f0c00a0;
    public static final int tt_activity_website = 0x7f0c00a1;
    public static final int tt_backup_ad = 0x7f0c00a2;
    public static final int tt_backup_ad1 = 0x7f0c00a3;
    public static final int tt_backup_ad2 = 0x7f0c00a4;
    public static final int tt_backup_banner_layout1 = 0x7f0c00a5;
    public static final int tt_backup_banner_layout2 = 0x7f0c00a6;
    public static final int tt_backup_banner_layout3 = 0x7f0c00a7;
    public static final int tt_backup_draw = 0x7f0c00a8;
    public static final int tt_backup_feed_horizontal = 0x7f0c00a9;
    public static final int tt_backup_feed_img_group = 0x7f0c00aa;
    public static final int tt_backup_feed_img_small = 0x7f0c00ab;
    public static final int tt_backup_feed_vertical = 0x7f0c00ac;
    public static final int tt_backup_feed_video = 0x7f0c00ad;
    public static final int tt_backup_full_reward = 0x7f0c00ae;
    public static final int tt_backup_insert_layout1 = 0x7f0c00af;
    public static final int tt_backup_insert_layout2 = 0x7f0c00b0;
    /**
     * These two names differ only after layout2_image_. Here 191_1 sorts before 1_1 because the
     * digit 9 has a lower character code than the underscore, so it takes the smaller value.
     */
    public static final int tt_backup_insert_layout2_image_191_1 = 0x7f0c00b1;
    public static final int tt_backup_insert_layout2_image_1_1 = 0x7f0c00b2;
    public static final int tt_backup_insert_layout3 = 0x7f0c00b3;
    public static final int tt_backup_insert_layout3_image_191_1 = 0x7f0c00b4;
    public static final int tt_backup_insert_layout3_image_1_1 = 0x7f0c00b5;
    public static final int tt_browser_download_layout = 0x7f0c00b6;
    public static final int tt_browser_titlebar = 0x7f0c00b7;
    public static final int tt_browser_titlebar_for_dark = 0x7f0c00b8;
    public static final int tt_custom_dailog_layout = 0x7f0c00b9;
    public static final int tt_dialog_listview_item = 0x7f0c00ba;
    public static final int tt_dislike_dialog_layout = 0x7f0c00bb;
    public static final int tt_insert_ad_layout = 0x7f0c00bc;
    public static final int tt_install_dialog_layout = 0x7f0c00bd;
    public static final int tt_native_video_ad_view = 0x7f0c00be;
    public static final int tt_native_video_img_cover_layout = 0x7f0c00bf;
    public static final int tt_pangle_ad_banner_layout_600_150 = 0x7f0c00c0;
    public static final int tt_pangle_ad_banner_layout_600_300 = 0x7f0c00c1;
    public static final int tt_pangle_ad_instersitial_layout_2_3 = 0x7f0c00c2;
    public static final int tt_pangle_ad_instersitial_layout_3_2 = 0x7f0c00c3;
    public static final int tt_pangle_ad_instersitial_layout_3_2_1_1 = 0x7f0c00c4;
    public static final int tt_pangle_native_image_video_layout = 0x7f0c00c5;
    public static final int tt_playable_loading_layout = 0x7f0c00c6;
    public static final int tt_privacy_dialog = 0x7f0c00c7;
    public static final int tt_splash_view = 0x7f0c00c8;
    public static final int tt_top_full_1 = 0x7f0c00c9;
    /**
     * tt_top_reward_1 comes before tt_top_reward_dislike_2 because the digit 1 has a lower
     * character code than the letter d.
     */
    public static final int tt_top_reward_1 = 0x7f0c00ca;
    public static final int tt_top_reward_dislike_2 = 0x7f0c00cb;
    public static final int tt_video_ad_cover_layout = 0x7f0c00cc;
    public static final int tt_video_detail_layout = 0x7f0c00cd;
    public static final int tt_video_draw_btn_layout = 0x7f0c00ce;
    public static final int tt_video_play_layout_for_live = 0x7f0c00cf;
    public static final int tt_video_traffic_tip = 0x7f0c00d0;
    /**
     * This is the last value of the run. Sixty names span 0x7f0c0096 to 0x7f0c00d1, since 0xd1
     * minus 0x96 is 59 and both ends are included.
     */
    public static final int tt_video_traffic_tips_layout = 0x7f0c00d1;
}
