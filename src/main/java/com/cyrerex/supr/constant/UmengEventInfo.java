/*
 * Event name strings, one public static final field each, grouped by screen: questions, seniors
 * and coaches, personal centre, dynamics, the first page, discovery and identity pages. In several
 * places the field name and its string differ: SPOKEN_EVENT holds a LANGUAGE_PAGE string, and
 * EVENT_COLLECTION holds a different spelling. Always search or compare by the string value, not
 * the field name. The later entries use lower-case strings while the earlier ones use upper case.
 * Two pairs of fields share the same comment while holding different strings.
 */
package com.cyrerex.supr.constant;

/**
 * 友盟的统计事件值
 */
public class UmengEventInfo {
	// 问题 tab
	public final static String QUESTION_TAB = "QUESTION_TAB";
	// 推荐tab
	public final static String QUESTION_TAB_RECOM = "QUESTION_TAB_RECOM";
	// 学霸tab
	public final static String QUESTION_TAB_NEW = "QUESTION_TAB_NEW";
	/**
	 * Unlike its neighbours this entry has no label of its own, and its string matches the field
	 * name.
	 */
	public final static String QUESTION_TAB_REWARD = "QUESTION_TAB_REWARD";
	// 左上角
	public final static String QUESTION_LEFT_HELP = "QUESTION_LEFT_HELP";
	// 上面的更多功能
	public final static String QUESTION_LEFT_MORE_FUNC = "QUESTION_LEFT_MORE_FUNC";
	// 问学霸
	public final static String QUESTION_LEFT_SUPER_MAN = "QUESTION_LEFT_SUPER_MAN";
	// 正确使用
	public final static String QUESTION_LEFT_USE_INTRO = "QUESTION_LEFT_USE_INTRO";
	// 右上角加号
	public final static String QUESTION_RIGHT_ADD = "QUESTION_RIGHT_ADD";
	// 捡漏点
	public final static String QUESTION_ADD_INTREST = "QUESTION_ADD_INTREST";
	// 我的问题
	public final static String QUESTION_MY_QUESTION = "QUESTION_MY_QUESTION";

	// 大牛 tab
	public final static String SENIOR_TAB = "SENIOR_TAB";
	// 位置
	public final static String SENIOR_PAGE_PLACE = "SENIOR_PAGE_PLACE";
	// 顶部搜索
	public final static String SENIOR_PAGE_SEARCH = "SENIOR_PAGE_SEARCH";
	// 切换规则
	public final static String SENIOR_PAGE_CHANGE1 = "SENIOR_PAGE_CHANGE1";
	// 切换规则
	public final static String SENIOR_PAGE_CHANGE2 = "SENIOR_PAGE_CHANGE2";
	// 刷新
	public final static String SENIOR_REFLESH = "SENIOR_REFLESH";
	// 加载更多
	public final static String SENIOR_LOAD_MORE = "SENIOR_LOAD_MORE";
	// 能人排行
	public final static String SENIOR_PAGE_BALL = "SENIOR_PAGE_BALL";
	// banner
	public final static String SENIOR_PAGE_BANNER = "SENIOR_PAGE_BANNER";
	// 教练界面切换条件按钮--国家
	public final static String COACH_PAGE_CHANGE1 = "COACH_PAGE_CHANGE1";
	// 教练界面切换条件按钮--学校
	public final static String COACH_PAGE_CHANGE2 = "COACH_PAGE_CHANGE2";
	// 教练界面 搜索按钮
	public final static String COACH_PAGE_SEARCH = "COACH_PAGE_SEARCH";
	// 教练界面列表点击--国家
	public final static String COACH_PAGE_CHANGE3 = "COACH_PAGE_CHANGE3";
	// 我的头像
	public final static String PERSON_CENTER_CLICK = "PERSON_CENTER_CLICK";
	// 我的优惠卷
	public final static String I_COUPON = "I_COUPON";
	// 我的动态
	public final static String I_DYNAMIC = "I_DYNAMIC";
	// 分享领钱
	public final static String RECOM_TO_GET_MONEY = "RECOM_TO_GET_MONEY";
	// 语言课界面事件统计--大牛入口
	public final static String SPOKEN_EVENT = "LANGUAGE_PAGE_CHANGE";
	// 语言课界面--帮助图标
	public final static String SPOKEN_EXPLAIN_EVENT = "LANGUAGE_PAGE_ICON";
	// 趣翻译
	public final static String STU_SPOKEN = "STU_SPOKEN";

	// 动态
	public final static String DYNAMIC_TAB = "DYNAMIC_TAB";
	// 进入详情
	public final static String DYNAMIC_INTO_DETAIL = "DYNAMIC_INTO_DETAIL";
	// 刷新
	public final static String DYNAMIC_REFLESH = "DYNAMIC_REFLESH";
	// 加载更多
	public final static String DYNAMIC_LOAD_MORE = "DYNAMIC_LOAD_MORE";
	// 赞
	public final static String DYNAMIC_PRAISE = "DYNAMIC_PRAISE";
	// 消息+数量
	public final static String DYNAMIC_MSG_NUM = "DYNAMIC_MSG_NUM";
	// 聊兴趣
	public final static String DYNAMIC_CHAT = "DYNAMIC_CHAT";
	// 查看图片详情
	public final static String DYNAMIC_SEE_PIC_DETAIL = "DYNAMIC_SEE_PIC_DETAIL";
	// 搜索框
	public final static String DYNAMIC_SEARCH = "DYNAMIC_SEARCH";
	// 添加动态
	public final static String DYNAMIC_ADD = "DYNAMIC_ADD";
	// 添加相片
	public final static String DYNAMIC_PHOTO = "DYNAMIC_PHOTO";

	// 精选
	public final static String FIRST_PAGE_TAB1 = "FIRST_PAGE_TAB1";
	// 课程
	public final static String FIRST_PAGE_TAB2 = "FIRST_PAGE_TAB2";
	// 服务
	public final static String FIRST_PAGE_TAB3 = "FIRST_PAGE_TAB3";
	// 钱
	public final static String FIRST_PAGE_TAB4 = "FIRST_PAGE_TAB4";
	// 右上角
	public final static String FIRST_PAGE_TAB5 = "FIRST_PAGE_TAB5";
	// 右上角
	public final static String FIRST_PAGE_SEARCH = "FIRST_PAGE_SEARCH";
	// 右上角 加号
	public final static String FIRST_PAGE_OPEN_CLASS = "FIRST_PAGE_OPEN_CLASS";
	// 课程界面
	public final static String FIRST_PAGE_CLASS = "FIRST_PAGE_CLASS";
	// 付钱界面
	public final static String FIRST_PAGE_MONEY = "FIRST_PAGE_MONEY";
	// 大牛界面
	public final static String FIRST_PAGE_SENIOR = "FIRST_PAGE_SENIOR";
	// 能人界面
	public final static String FIRST_PAGE_SERVICE = "FIRST_PAGE_SERVICE";
	// 语言课
	public final static String FIRST_PAGE_LANGUAGE = "FIRST_PAGE_LANGUAGE";
	// 改卷
	public final static String FIRST_PAGE_CORRECT_LANGUAGE = "FIRST_PAGE_CORRECT_LANGUAGE";

	// 语言课搜索
	public final static String FIRST_PAGE_SEARCH1 = "FIRST_PAGE_SEARCH1";
	// 能人搜索
	public final static String FIRST_PAGE_SEARCH2 = "FIRST_PAGE_SEARCH2";

	// 首页banner
	public final static String FIRST_PAGE_BANNER = "FIRST_PAGE_BANNER";
	// 加载更多
	public final static String FIRST_PAGE_LOAD_MORE = "FIRST_PAGE_LOAD_MORE";
	// 刷新
	public final static String FIRST_PAGE_REFLESH = "FIRST_PAGE_REFLESH";

	// 发现搜索框
	public final static String HOME_FOUND_SEARCH = "HOME_FOUND_SEARCH";
	// 发现优秀学霸
	public final static String HOME_FOUND_SENIOR = "HOME_FOUND_SENIOR";
	// 发现大牛找能人
	public final static String HOME_FOUND_DOC = "HOME_FOUND_DOC";

	// 学生学霸相册
	public final static String EVENT_STUDENT_ALBUM = "event_student_album";
	// 我的话题
	public final static String EVENT_MY_TOPIC = "event_my_topic";
	// 豆豆明细
	public final static String EVENT_JIFEN = "event_jifen";
	// 收藏列表
	public final static String EVENT_COLLECTION = "event_conllection";
	// 个人中心 -我的课程
	public final static String EVENT_MY_CLASS = "event_my_class";
	// 身份界面 --发布话题
	public final static String EVENT_ADD_TOPIC = "event_add_topic";
	// 身份界面 --精选话题
	public final static String EVENT_TOPIC1 = "event_topic1";
	// 身份界面 --关注话题
	public final static String EVENT_TOPIC2 = "event_topic2";
	// 身份界面 --热门话题
	public final static String EVENT_TOPIC3 = "event_topic3";
	// 点击----身份界面---话题详情
	public final static String EVENT_COLLECTION_CLICK = "event_collection_click";
	// 身份界面 --等我回复
	public final static String EVENT_TOPIC5 = "event_topic5";
	// 身份界面 --我的预约
	public final static String EVENT_MY_APPOINTMENT = "event_my_appointment";
	// 身份界面 --结束预约
	public final static String EVENT_MY_APPOINTMENT_History = "event_appointment_history";
	// 身份界面 --预约我
	public final static String EVENT_APPOINT_ME = "event_appoint_me";
	// 身份界面 --结束预约
	public final static String EVENT_APPOINTMENT_ME_History = "event_appointment_me_history";
	// 身份界面 --钱
	public final static String EVENT_MONEY = "event_money";
	// 身份界面 --关注
	public final static String EVENT_CONCERN = "event_concern";
	// 身份界面 --粉丝
	public final static String EVENT_FANS = "event_fans";
	// 设置界面
	public final static String EVENT_SETTING = "event_setting";
	// 个人资料设置
	public final static String EVENT_UPDATE_INFO = "event_update_info";
	// 同学同事
	public final static String EVENT_FOUND1 = "event_found1";
	// 身边能人
	public final static String EVENT_FOUND2 = "event_found2";
	// 大牛
	public final static String EVENT_FOUND3 = "event_found3";
	// 高考学霸
	public final static String EVENT_FOUND4 = "event_found4";
	// 英语学霸
	public final static String EVENT_FOUND5 = "event_found5";
}
