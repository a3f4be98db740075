package com.cyrerex.supr;

public final class R {

	public static final class string {
		public static final int xuanshang = 0x7f0a0168;
		public static final int zuixing = 0x7f0a0167;
		public static final int usa = 0x7f0a0102;
		public static final int umeng_socialize_share_content = 0x7f0a01c8;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f0a01e9;
		public static final int umeng_socialize_text_alipay_key = 0x7f0a0204;
		public static final int umeng_socialize_text_authorize = 0x7f0a01cc;
		public static final int umeng_socialize_text_choose_account = 0x7f0a01cb;
		public static final int umeng_socialize_text_comment_hint = 0x7f0a01d0;
		public static final int umeng_socialize_text_douban_key = 0x7f0a01e6;
		public static final int umeng_socialize_text_evernote_key = 0x7f0a01f7;
		public static final int umeng_socialize_text_facebook_key = 0x7f0a01f9;
		public static final int umeng_socialize_text_flickr_key = 0x7f0a0202;
		public static final int umeng_socialize_text_foursquare_key = 0x7f0a01ff;
		public static final int umeng_socialize_text_friend_list = 0x7f0a01d1;
		public static final int umeng_socialize_text_googleplus_key = 0x7f0a0206;
		public static final int umeng_socialize_text_instagram_key = 0x7f0a01fb;
		public static final int umeng_socialize_text_kakao_key = 0x7f0a0205;
		public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f0a01f6;
		public static final int umeng_socialize_text_line_key = 0x7f0a0201;
		public static final int umeng_socialize_text_linkedin_key = 0x7f0a01fe;
		public static final int umeng_socialize_text_loading_message = 0x7f0a01e0;
		public static final int umeng_socialize_text_login_fail = 0x7f0a01cf;
		public static final int umeng_socialize_text_pinterest_key = 0x7f0a01fc;
		public static final int umeng_socialize_text_pocket_key = 0x7f0a01fd;
		public static final int umeng_socialize_text_qq_key = 0x7f0a01e3;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f0a01e4;
		public static final int umeng_socialize_text_renren_key = 0x7f0a01e5;
		public static final int umeng_socialize_text_sina_key = 0x7f0a01e2;
		public static final int umeng_socialize_text_tencent_key = 0x7f0a01e1;
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f0a01d3;
		public static final int umeng_socialize_text_tencent_no_install = 0x7f0a01d6;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0a01d4;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0a01d5;
		public static final int umeng_socialize_text_tumblr_key = 0x7f0a0203;
		public static final int umeng_socialize_text_twitter_key = 0x7f0a01fa;
		public static final int umeng_socialize_text_ucenter = 0x7f0a01ce;
		public static final int umeng_socialize_text_unauthorize = 0x7f0a01cd;
		public static final int umeng_socialize_text_visitor = 0x7f0a01d2;
		public static final int umeng_socialize_text_waitting = 0x7f0a01d7;
		public static final int umeng_socialize_text_waitting_message = 0x7f0a01df;
		public static final int umeng_socialize_text_waitting_qq = 0x7f0a01dc;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f0a01dd;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f0a01de;
		public static final int umeng_socialize_text_waitting_share = 0x7f0a01eb;
		public static final int umeng_socialize_text_waitting_weixin = 0x7f0a01d8;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0a01d9;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f0a01da;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0a01db;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0a01e8;
		public static final int umeng_socialize_text_weixin_key = 0x7f0a01e7;
		public static final int umeng_socialize_text_whatsapp_key = 0x7f0a0200;
		public static final int umeng_socialize_text_ydnote_key = 0x7f0a01f8;
		public static final int umeng_socialize_text_yixin_key = 0x7f0a01f4;
		public static final int umeng_socialize_text_yixincircle_key = 0x7f0a01f5;
		public static final int user_type_exception = 0x7f0a003a;
		public static final int up_pic_for_student = 0x7f0a0056;
		public static final int update_success = 0x7f0a0114;
		public static final int you_not_login = 0x7f0a0020;
		public static final int your_question = 0x7f0a0022;
		public static final int xuexiaoedittext = 0x7f0a0069;
		public static final int yuan = 0x7f0a0035;
		public static final int waiting = 0x7f0a0016;
		public static final int voice_and_video = 0x7f0a003d;
		public static final int wdshoucang = 0x7f0a0051;
		public static final int wdhuati = 0x7f0a0052;
		public static final int wealth = 0x7f0a0053;
		public static final int writename = 0x7f0a0068;
		public static final int xingming = 0x7f0a0067;
		public static final int you_are_group = 0x7f0a0152;
		public static final int up_pic_for_senior = 0x7f0a0055;
		public static final int umeng_socialize_sms = 0x7f0a01f2;
		public static final int umeng_socialize_send_btn_str = 0x7f0a01ee;
		public static final int umeng_socialize_mail = 0x7f0a01f1;
		public static final int umeng_socialize_sina = 0x7f0a01f3;
		public static final int umeng_socialize_share = 0x7f0a01f0;
		public static final int voice = 0x7f0a0117;
	}

	public static final class style {
		public static final int ActivityBackBtn = 0x7f090008;
		public static final int AnimAlpha = 0x7f09003c;
		public static final int AnimBottom = 0x7f09003b;
		public static final int AnimFade2 = 0x7f090046;
		public static final int AnimRight = 0x7f09003d;
		public static final int AppBaseTheme = 0x7f090003;
		public static final int AppTheme = 0x7f090004;
		public static final int Dialog = 0x7f09000e;
		public static final int IMTheme_Basic = 0x7f090043;
		public static final int IMTheme_Transparent = 0x7f090044;
		public static final int Icon = 0x7f090055;
		public static final int MyDialogStyle = 0x7f090052;
		public static final int MyDialogStyleBottom = 0x7f09003f;
		public static final int MyRatingBar = 0x7f090000;
		public static final int NavPage = 0x7f090051;
		public static final int PayStyleBottom = 0x7f090040;
		public static final int PayStyleBottom2 = 0x7f090041;
		public static final int Theme_UMDefault = 0x7f09005d;
		public static final int Theme_UMDialog = 0x7f09005c;

		public static final int activity_change_anim = 0x7f090045;
		public static final int addquiz_graytext = 0x7f09001d;
		public static final int addquiz_smalltext = 0x7f09001c;

		public static final int addquiz_text = 0x7f09001b;
		public static final int app_theme = 0x7f090001;
		public static final int basic_style = 0x7f09002b;
		public static final int buildDialog = 0x7f090048;
		public static final int chat_content_date_style = 0x7f09004b;
		public static final int chat_text_date_style = 0x7f090049;
		public static final int chat_text_name_style = 0x7f09004a;
		public static final int choose_text = 0x7f09004c;
		public static final int create_topic_rl_style = 0x7f09000a;
		public static final int create_topic_tv_style = 0x7f090009;
		public static final int dynamic_menu_text = 0x7f090016;
		public static final int gallery_banner_style = 0x7f09000d;
		public static final int head_smalltext = 0x7f090018;
		public static final int head_text = 0x7f090017;
		public static final int home_banner_style = 0x7f09000c;
		public static final int home_block_style = 0x7f090026;
		public static final int home_gridView = 0x7f090027;
		public static final int home_padding = 0x7f090022;
		public static final int home_tuijian_text = 0x7f090023;
		public static final int input_style = 0x7f090028;
		public static final int label_common_normal = 0x7f090036;
		public static final int label_string = 0x7f090025;
		public static final int label_style = 0x7f090013;
		public static final int label_text = 0x7f090024;
		public static final int label_text_bg = 0x7f09002f;
		public static final int main_menu_icon = 0x7f090020;
		public static final int main_menu_text = 0x7f090015;
		public static final int main_tab_but_linear = 0x7f090014;
		public static final int messagePopLine = 0x7f090054;
		public static final int messagePopsStyle = 0x7f090053;
		public static final int mic_anim = 0x7f090057;
		public static final int mine_bg_back = 0x7f090034;
		public static final int mine_text_on_img = 0x7f090030;
		public static final int mine_text_page_img = 0x7f090031;
		public static final int my_dialog = 0x7f090021;
		public static final int myratingbar1 = 0x7f09004d;
		public static final int myratingbar2 = 0x7f09004e;
		public static final int myratingbar3 = 0x7f09004f;
		public static final int myratingbar4 = 0x7f090050;
		public static final int name_bigtext = 0x7f090019;
		public static final int name_smalltext = 0x7f09001a;
		public static final int plan_detail_font1 = 0x7f09002c;
		public static final int plan_detail_font2 = 0x7f09002d;
		public static final int question_content_text_style = 0x7f090032;
		public static final int reset_text_bg = 0x7f09002e;
		public static final int review_smalltext = 0x7f09001f;
		public static final int right_key = 0x7f09003a;
		public static final int softkey_back = 0x7f090039;
		public static final int text_common_normal = 0x7f090035;
		public static final int text_recomend_coupon = 0x7f09000f;
		public static final int text_red_money = 0x7f090012;
		public static final int text_size_center = 0x7f090010;
		public static final int text_small_title = 0x7f090011;
		public static final int umeng_socialize_action_bar_item_im = 0x7f090059;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f09005a;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f090058;
		public static final int umeng_socialize_divider = 0x7f09005e;
		public static final int umeng_socialize_edit_padding = 0x7f090060;
		public static final int umeng_socialize_list_item = 0x7f09005f;
		public static final int umeng_socialize_popup_dialog = 0x7f09005b;
		public static final int update_common_normal = 0x7f090037;
		public static final int big_text_on_img = 0x7f090029;
		public static final int big_text_on_img_s = 0x7f09002a;

		public static final int person_center_font1 = 0x7f090006;
		public static final int person_center_font2 = 0x7f090007;

		public static final int popTheme = 0x7f090042;
		public static final int question_task_dialog = 0x7f090056;

		public static final int MyDialog = 0x7f090047;
		public static final int setting_common_normal = 0x7f090038;

		public static final int shareDialog = 0x7f09003e;

		public static final int white_back = 0x7f090033;

		public static final int setting_time_text_style = 0x7f09000b;

		public static final int Theme_Overlay = 0x7f090002;

		public static final int complain_eng_font = 0x7f090005;

		public static final int time_smalltext = 0x7f09001e;
	}

	public static final class styleable {
		public static final int ElasticTextViewStyle_maxLine = 2;
		public static final int ElasticTextViewStyle_text = 3;
		public static final int ElasticTextViewStyle_textColor = 1;
		public static final int ElasticTextViewStyle_textSize = 0;
		public static final int Gallery_android_galleryItemBackground = 0;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;

		public static final int RoundAngleImageView_roundHeight = 1;
		public static final int RoundAngleImageView_roundWidth = 0;


		public static final int SlidingTabLayout_indicatorColor = 0;
		public static final int SlidingTabLayout_shouldExpand = 1;
		public static final int SlidingTabLayout_tabBackground = 2;
		public static final int SlidingTabLayout_tabBackgroundTextViewId = 3;
		public static final int SwipeListView_swipeActionLeft = 8;
		public static final int SwipeListView_swipeActionRight = 9;
		public static final int SwipeListView_swipeAnimationTime = 1;
		public static final int SwipeListView_swipeBackView = 6;
		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
		public static final int SwipeListView_swipeDrawableChecked = 10;
		public static final int SwipeListView_swipeDrawableUnchecked = 11;
		public static final int SwipeListView_swipeFrontView = 5;
		public static final int SwipeListView_swipeMode = 7;
		public static final int SwipeListView_swipeOffsetLeft = 2;
		public static final int SwipeListView_swipeOffsetRight = 3;
		public static final int SwipeListView_swipeOpenOnLongPress = 0;

		public static final int ElasticTextViewStyle[] = { 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };
		public static final int Gallery[] = { android.R.attr.galleryItemBackground, };

		public static final int RoundAngleImageView[] = { 0x7f01002b, 0x7f01002c };
		public static final int SwipeListView[] = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };
		public static final int JazzyViewPager[] = { 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013 };
		public static final int JazzyViewPager_fadeEnabled = 1;
		public static final int JazzyViewPager_outlineColor = 3;
		public static final int JazzyViewPager_outlineEnabled = 2;
		public static final int JazzyViewPager_style = 0;

		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		public static final int[] PullToRefresh = { 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
				0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
				0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026 };
		public static final int[] SlidingTabLayout = { 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a };
	}
}
