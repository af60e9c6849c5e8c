/*
 * Collects the app's server endpoints and its download folder as string constants that other
 * classes read directly. Each endpoint is SERVER_URL followed by a route of the form
 * Module/action, so the route ends up in the query parameter s after the /api2/ prefix; for
 * example USER_LOGIN gives index.php?s=/api2/User/login. SERVER_URL and every route are literals,
 * so each endpoint is a compile-time constant that javac copies into the classes using it.
 * Changing the host therefore means recompiling those classes as well. FILE_PATH is the exception:
 * it is computed from external storage when the class is first initialised.
 */
package com.hg707.platform;

import android.os.Environment;

/**
 * Has no instance state; every member is a public static final field.
 */
public class Constant {
	/*
	 * 文件下载目录
	 */
	public final static String FILE_PATH=Environment.getExternalStorageDirectory().getPath() + "/ChemicalIndustryNews/";

	/*
	 * 服务器URL
	 */
	public final static String SERVER_URL = "https://api.industrynews.example/index.php?s=/api2/";

	/*
	 * 用户模块URL
	 */
	public static final String USER_INFO = SERVER_URL + "User/userInfo";
	/**
	 * Route casing is mixed, such as User/register here and user/verifycode further down. Each
	 * route is sent exactly as written, so whether the case matters is up to the server.
	 */
	public static final String USER_REGISTER = SERVER_URL + "User/register";
	public static final String USER_LOGIN = SERVER_URL + "User/login";
	public static final String USER_LOGOUT = SERVER_URL + "User/logout";
	/**
	 * Constant names do not always repeat their route: USER_CHANGENICKNAME calls User/setNick, and
	 * USER_DOSIGN calls User/doSign.
	 */
	public static final String USER_CHANGENICKNAME = SERVER_URL + "User/setNick";
	public static final String USER_CHANGEPASSWD = SERVER_URL + "User/changePasswd";
	public static final String USER_FEEDBACK = SERVER_URL + "User/feedBack";
	public static final String USER_MYTOPIC = SERVER_URL + "User/mytopic";
	public static final String USER_SETAVATAR = SERVER_URL + "User/setAvatar";
	public static final String USER_DOSIGN = SERVER_URL + "User/doSign";
	public static final String USER_NOTICELIST = SERVER_URL + "User/noticeList";
	public static final String USER_ADDINFO = SERVER_URL + "User/addinfo";
	/**
	 * USER_GetInfo requests User/getinfo, a different route from USER_INFO's User/userInfo, so the
	 * two are not interchangeable.
	 */
	public static final String USER_GetInfo = SERVER_URL + "User/getinfo";
	/**
	 * USER_LOGINNEW targets User/CodeLogin, a route separate from USER_LOGIN's User/login.
	 */
	public static final String USER_LOGINNEW = SERVER_URL + "User/CodeLogin";
	/*
	 *  获取手机验证码
	 * */
	public static final String USER_SEND_CODE = SERVER_URL + "User/sendCode";
	/*
	 * 第三方登录
	 * */
	public static final String THIRD_LOGIN = SERVER_URL + "user/newthirdLogin";
	/*
	 * 获取版本号
	 * */
	public static final String VERSION_UPDATE = SERVER_URL + "client/getVersion";
	/*
	 *   获取验证码
	 * */
	public static final String VERIFY_CODE = SERVER_URL + "user/verifycode";
	
	/*
	 *用户分享得分
	 */
	public static final String USER_SHARE_RESULT = SERVER_URL + "user/share_result";

	/*
	 * 分类频道模块URL
	 */
	public static final String CATEGORY_INDEX = SERVER_URL + "Category/index";

	/*
	 * 行业资讯信息模块URL
	 */
	public static final String ARTICLE_ARTICLELIST = SERVER_URL + "Article/articleList";
	/**
	 * These article constants share the Article/ prefix, except ARTICLE_DOCOMMENTMY.
	 */
	public static final String ARTICLE_ARTICLEINFO = SERVER_URL + "Article/articleInfo";
	public static final String ARTICLE_COLLECT = SERVER_URL + "Article/collect";
	public static final String ARTICLE_MYCOLLECT = SERVER_URL + "Article/mycollect";
	public static final String ARTICLE_COMMENT = SERVER_URL + "Article/comment";
	public static final String ARTICLE_COMMENTLIST = SERVER_URL + "Article/commentList";
	public static final String ARTICLE_DOCOMMENT = SERVER_URL + "Article/doComment";
	/**
	 * This points to Topic/deletecomment, the same URL as ARTICLE_TOPICDOCOMMENT further down, so
	 * both names reach one server route.
	 */
	public static final String ARTICLE_DOCOMMENTMY = SERVER_URL + "Topic/deletecomment";
	/*
	 * 话题圈模块URL
	 */
	public static final String TOPIC_LIST = SERVER_URL + "Topic/topicList";
	public static final String TOPIC_INFO = SERVER_URL + "Topic/topicInfo";
	public static final String TOPIC_FOCUS = SERVER_URL + "Topic/focus";
	/**
	 * TOPIC_ARTICLELIST uses the TopicArticle module, not Topic, even though its action name
	 * matches ARTICLE_ARTICLELIST.
	 */
	public static final String TOPIC_ARTICLELIST = SERVER_URL + "TopicArticle/articleList";
	/*
	 * 话题圈帖文模块URL
	 */
	public static final String TOPIC_POSTLIST = SERVER_URL + "Topic/postList";
	/**
	 * TOPIC_POSTLISTSEEK holds exactly the same URL as TOPIC_POSTLIST, so any difference between
	 * the two requests comes only from the parameters the caller sends.
	 */
	public static final String TOPIC_POSTLISTSEEK = SERVER_URL + "Topic/postList";
	public static final String TOPIC_POSTINFO = SERVER_URL + "Topic/postInfo";
	/**
	 * TOPIC_UPLOADIMG and TOPIC_UPLOADIMG2 (topic/test) are two separate upload routes.
	 */
	public static final String TOPIC_UPLOADIMG = SERVER_URL + "Topic/uploadImg";
	public static final String TOPIC_MODERATOR = SERVER_URL + "Topic/moderator";
	public static final String TOPIC_APPLYFORUMER = SERVER_URL + "Topic/applyForumer";
	
    /*
    * 用户中心积分
    * */
	public static final String TOPIC_SCOREDETAIL = SERVER_URL + "Topic/Scoredetail";
	/**
	 * TOPIC_GETMYARTICLE is grouped under the score heading but has its own route,
	 * Topic/getmyarticle.
	 */
	public static final String TOPIC_GETMYARTICLE = SERVER_URL + "Topic/getmyarticle";
	/*
	 * 异步图片上传
	 * */
	public static final String TOPIC_UPLOADIMG2 = SERVER_URL + "topic/test";
	/*
	 * 发帖
	 * */
	public static final String EDIT_TOPIC = SERVER_URL + "topic/edit_topic";
	/*
	*    投票
	* */
	public static final String TOPIC_DOVOTE = SERVER_URL + "Topic/doVote";
	/*
	*   发贴
	* */
	public static final String TOPIC_DOPOST = SERVER_URL + "Topic/doPost";
	/**
	 * TOPIC_POST and TOPIC_DOPOST are distinct routes that differ only by the do prefix.
	 */
	public static final String TOPIC_POST = SERVER_URL + "Topic/post";
	/*
	* 获取频道分类
	* */
	public static final String TOPIC_EDITCATE = SERVER_URL + "topic/editcate";

	/*
	 * 投诉帖子
	 * */
	public static final String REPORT_TOPIC = SERVER_URL + "topic/report_topic";
	/*
	 * 投诉信息
	 * */
	public static final String REPORT_TOPIC_INFO = SERVER_URL + "topic/report_topic_info";
	/*
	* 收藏
	* */
	public static final String TOPIC_COLLECT = SERVER_URL + "Topic/collect";
	/*
	* 点赞
	* */
	public static final String TOPIC_ADMIRE = SERVER_URL + "Topic/admire";
	/*
	* 满意度
	* */
	public static final String TOPIC_GIVESCORE = SERVER_URL + "Topic/giveScore";

	/*
	 * 话题圈评论模块URL
	 */
	public static final String TOPIC_COMMENTLIST = SERVER_URL + "Topic/commentList";
	/**
	 * ARTICLE_TOPICDOCOMMENT carries an ARTICLE name but targets the Topic module.
	 */
	public static final String ARTICLE_TOPICDOCOMMENT = SERVER_URL + "Topic/deletecomment";	
	public static final String TOPIC_COMMENT = SERVER_URL + "Topic/comment";
	/**
	 * ARTICLE_CREATEADMIRE sits among the topic comment constants but targets
	 * Article/createAdmire, separate from TOPIC_ADMIRE.
	 */
	public static final String ARTICLE_CREATEADMIRE = SERVER_URL + "Article/createAdmire";
	/*
	 * 反馈
	 * */
	public static final String TOPICFEEDBACK = SERVER_URL + "topic/feedback";
    /*
    * 删除
    * */
	public static final String TOPIC_DELETE_CONTENT = SERVER_URL + "topic/delete_content";
	/*
	* 话题
	* */
	public static final String TOPIC_MYCOLLECT = SERVER_URL + "Topic/myCollect";
	/**
	 * TOPIC_GET_TOPIC_LIST and TOPIC_LIST_POST are lower-case topic routes, each different from
	 * TOPIC_LIST's Topic/topicList.
	 */
	public static final String TOPIC_BOOKLIST = SERVER_URL + "Topic/booklist";
	public static final String TOPIC_GET_TOPIC_LIST = SERVER_URL + "topic/get_topic_list";
	public static final String TOPIC_LIST_POST = SERVER_URL + "topic/topic_list";
	/**
	 * TOPIC_CAROUSEL_FIGURE is grouped with the topic routes but calls UserAttach/getTechnology.
	 */
	public static final String TOPIC_CAROUSEL_FIGURE = SERVER_URL + "UserAttach/getTechnology";
	/*
	 * 用户中心模块URL
	 */
	public static final String USERFOCUS_GETFPCUSLIST = SERVER_URL + "UserFocus/getFocusList";
	/**
	 * USERFOCUS_ADDFOCUS uses an underscore action, add_focus, while the list route is camel case.
	 */
	public static final String USERFOCUS_ADDFOCUS = SERVER_URL + "UserFocus/add_focus";
	
	/*
	 * USERATTACH
	 */
	public static final String USERATTACH_STORE = SERVER_URL + "UserAttach/store";
	/**
	 * USERATTACH_GETINFO (UserAttach/getinfo) and USER_GetInfo (User/getinfo) share an action name
	 * but live in different modules.
	 */
	public static final String USERATTACH_GETINFO = SERVER_URL + "UserAttach/getinfo";
	public static final String USERATTACH_CHECKBIND = SERVER_URL + "UserAttach/checkBind";
	public static final String USERATTACH_CHECKLOCK = SERVER_URL + "UserAttach/checkLock";
	/**
	 * USERATTACH_GETLIDE maps to UserAttach/getslide.
	 */
	public static final String USERATTACH_GETLIDE = SERVER_URL + "UserAttach/getslide";
	
	/*
	 * 导读服务模块URL
	 */
	public static final String BOOK_BUY = SERVER_URL + "book/book_buy";
	/**
	 * The constants from BOOK_BUY to BOOK_BANNER span several modules, Proff, article and attach
	 * as well as book.
	 */
	public static final String PROFF_PROFF_LIST = SERVER_URL + "Proff/proff_list";
	public static final String BANNER_LIST = SERVER_URL + "article/banner_list";
	public static final String ATTACH_ASSORT = SERVER_URL + "attach/attach_assort";
	public static final String RECOM_ATTACH = SERVER_URL + "attach/recomm_attach";
	public static final String ARTICLE_HOT_ARTICLE = SERVER_URL + "article/hot_article";
	public static final String BOOK_BANNER = SERVER_URL + "book/banner";
	//推荐-购买
	public static final String BOOK_LIST = SERVER_URL + "book/book_list";
	//发现-标签
	public static final String BOOK_TEAMS = SERVER_URL + "book/teams";
	//发现-菜单
	public static final String BOOK_BOOKMENU = SERVER_URL + "book/book_menu";
	//发现-分类下的课件列表
	public static final String BOOK_BOOKLIST = SERVER_URL + "book/assort_booklist";
	//分类
	public static final String BOOK_ASSORT = SERVER_URL + "book/book_assort";
	//导读详情
	public static final String BOOK_BOOK_DETAIL = SERVER_URL + "book/book_detail";
	//导读评论
	public static final String BOOK_COMM_LIST = SERVER_URL + "book/comm_list";
	//评论书籍
	public static final String BOOK_COMMENT = SERVER_URL + "book/comment";
	//服务商点赞
	public static final String BOOK_BOOK_ADMIRE = SERVER_URL + "book/admire";
	//获取书籍章节信息
	public static final String BOOK_CONTENT = SERVER_URL + "book/content";
	/**
	 * BOOK_BOOKLIST and TOPIC_BOOKLIST point to different modules, book/assort_booklist and
	 * Topic/booklist.
	 */
	public static final String BOOK_SEARCH = SERVER_URL + "book/search";
	public static final String BOOK_BOOK_SHELF = SERVER_URL + "book/book_shelf";
	public static final String BOOK_BOOK_COLLECTION = SERVER_URL + "book/book_collection";
	public static final String BOOK_VOICE = SERVER_URL + "book/book_voice";
	public static final String BOOK_VOICE_LIST = SERVER_URL + "book/voice_list";
	
	/*
	 * 行业动态资讯
	 */
	public static final String BOOK_BOOK_CATEGORY = SERVER_URL + "book/book_category";
	/*
	 * 技术动态专供资源模块URL
	 */
	public static final String TECHNOLOGY_CATEGORY_INDEX = SERVER_URL + "Classify/index";
	/**
	 * TECHNOLOGY_WEB_INDEX is the only endpoint whose route has three segments, ending in
	 * class_id.
	 */
	public static final String TECHNOLOGY_WEB_INDEX = SERVER_URL + "Classify/technology/class_id";

	/*
	 * 智能广告URL
	 */
	public static final String ADV_INDEX = SERVER_URL + "Adv/index";

	/*
	 * 切换城市
	 */
	public static final String CITY_INDEX = SERVER_URL + "City/index";
	
	/*
	 * 资讯汇产品
	 */
	public static final String QRLOGIN_LOGIN = SERVER_URL + "Qrlogin/login";
	/**
	 * The Media routes carry names ending in _URL rather than a module prefix. OCR_GETOCR, the
	 * last constant here, belongs to the ocr module.
	 */
	public static final String ARTICLELIST_URL = SERVER_URL + "Media/articleList";
	public static final String DINGYUE_URL = SERVER_URL + "Media/focus";
	public static final String GETDETAIL_URL = SERVER_URL + "Media/getdetail";
	public static final String GETLIST_URL = SERVER_URL + "Media/getlist";
	public static final String CLICK_URL = SERVER_URL + "Media/click";
	public static final String OCR_GETOCR = SERVER_URL + "ocr/get_ocr";
	/*
	 * 个人网盘模块URL
	 */
		public static final String DISK_GETDISK = SERVER_URL + "disk/getdisk";
		/**
		 * Folder and file actions use separate routes: DISK_MOVE_FOLDER and DISK_MOVE_ATTACH, and
		 * DISK_DELETE_FOLDER and DISK_DELETE_FILE.
		 */
		public static final String DISK_MOVE_FOLDER = SERVER_URL + "disk/move_folder";
		public static final String DISK_SEARCH = SERVER_URL + "disk/search";
		public static final String DISK_SET_FOLDER = SERVER_URL + "disk/set_folder";
		public static final String DISK_EDIT_FOLDER = SERVER_URL + "disk/edit_folder";
		public static final String DISK_MOVE_FOLDERLIST = SERVER_URL + "disk/move_folderlist";
		public static final String DISK_DELETE_FOLDER = SERVER_URL + "disk/delete_folder";
		public static final String DISK_GET_FOLDER = SERVER_URL + "disk/get_folder";
		public static final String DISK_MOVE_ATTACH = SERVER_URL + "disk/move_attach";
		public static final String DISK_DELETE_FILE = SERVER_URL + "disk/delete_file";
	/*
	 * 	设备类型
	 */
	public static final String USER_GET_DEVICE_TYPE = SERVER_URL + "User/get_device_type";
	/*
	 * 	激活
	 */
	public static final String USER_STATISTIC = SERVER_URL + "user/statistic";
	/*
	 *  消息已读
	 * 
	 */
	public static final String USER_MESSAGEREAD = SERVER_URL + "user/messageRead";
	/*
	 * 	统计模块
	 * */
	public static final String USER_CENSUS = SERVER_URL + "user/census";

}
