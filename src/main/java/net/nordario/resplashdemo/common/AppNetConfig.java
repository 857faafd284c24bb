package net.nordario.resplashdemo.common;

public class AppNetConfig {
	public static final String WEBHOME = "file:///android_asset/art/home/home.html";
	public static final String BACKVIDEO = "file:///android_asset/art/vedioPlayDetail.html";
	/**
	 * Same page as WEBHOME; HomeFragment loads WEBHOME.
	 */
	public static final String BACK2 = "file:///android_asset/art/home/home.html";
	public static final String BACK3 = "file:///android_asset/art/login/login.html";
	public static final String BACK4 = "file:///android_asset/art/login/BDiphoneFirst.html";
	public static final String BACK5 = "file:///android_asset/art/login/BDiphone.html";
	/**
	 * Same string as LOGIN below.
	 */
	public static final String BACK1 = "file:///android_asset/art/login/login1.html";
	/**
	 * Common prefix of every asset page here; SECOND holds the same string.
	 */
	public static final String WEBHOST = "file:///android_asset/art/";
	public static final String QUANZI = "file:///android_asset/art/quanZi/QuanZIZ.html";
	public static final String TEST = "file:///android_asset/art/discovery/uploadProduct.html";//发布页面
	public static final String FAXIAN = "file:///android_asset/art/discovery/discovery.html";

		public static final String REFURVIDEO = "https://www.appserver.example/Art/uploadClientVideo/refurAddress.action";

	public static final String VIDEOSHARE = "https://www.appserver.example/Art/share/shareVodiePlayDetil.html";

	/**
	 * Bare host name with no scheme or path, unlike BASEURL, which is the full https prefix ending
	 * in a slash.
	 */
	public static final String HOST = "www.appserver.example";
	public static final String BASEURL = "https://www.appserver.example/Art/";
	public static final String UPLOADLOGO = "https://www.appserver.example/Art/images/679807177146502695.png";
	public static final String SHAREURL = "https://www.appserver.example/Art/share/shareQuanZiDetailsPage.html";
	public static final String PAYURL = "https://www.appserver.example/Art/payInterFaceController/pingPay.action";
	/**
	 * Ends with "version=", so callers must append a version value to get a usable query;
	 * os=android is already fixed in it.
	 */
	public static final String UPLOADAPP = "https://www.appserver.example/Art/androidIOSRelatedController/checkVersion" +
			".action?os=android&version=";
	/**
	 * The + only splits the literal across lines; the joined value is one continuous URL.
	 */
	public static final String SHARETASK = "https://www.appserver.example/Art/androidIOSRelatedController/shareTask" +
			".action";
	public static final String UPLOADCommon = "https://www.appserver.example/Art/uploadImgController/productCommonloadAndroid" +
			".action";
	public static final String GUIDANCE = "https://www.appserver.example/Art/userLoginRegisterController/getGuidanceImg" +
			".action";
	public static final String LOGIN = "file:///android_asset/art/login/login1.html";//登陆页面
	public static final String START = "https://www.appserver.example/Art/userLoginRegisterController/getStartImg" +
			".action";//启动画面的url
	public static final String SECOND = "file:///android_asset/art/";//启动画面的进入第二个页面
	/**
	 * KEY and FLAG together form the name/value pair os=android, the same pair UPLOADAPP carries
	 * in its query.
	 */
	public static final String KEY = "os";
	public static final String FLAG = "android";
	public static final String FIRSTSHARE = "https://www.appserver.example/Art/share/share.html";
	public static final String UPLOADIMAGE = "https://www.appserver.example/Art/uploadImgController/userHeadloadAndroid" +
			".action";
	public static final String UPLOADproduct = "https://www.appserver.example/Art/uploadImgController/productloadAndroid" +
			".action";
	public static final String GETVIDEOTYPE = "https://www.appserver.example/Art/videoClassAIController/getAllSort" +
			".action";
	public static final String UPLOADmaster = "https://www.appserver.example/Art/uploadImgController/masterloadAndroid" +
			".action";
	public static final String UPLOADVIDEO = "https://www.appserver.example/Art/uploadClientVideo/getUploadAddress" +
			".action";

}
