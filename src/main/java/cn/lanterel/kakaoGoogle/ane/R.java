package cn.lanterel.kakaoGoogle.ane;

public final class R {
	private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher = 0x7f0801b5;
    }

    public static final class id {
        private id() {}

        public static int ads_wall = 0x7f090058;
        public static int announce = 0x7f090066;
        public static int cafe_home = 0x7f090085;
        public static int customer_service = 0x7f0900af;
        public static int exit = 0x7f0900e7;
        public static int google_pay = 0x7f090106;
        public static int guideline = 0x7f09010c;
        public static int login = 0x7f090155;
        public static int member_center = 0x7f090176;
        public static int message = 0x7f090178;
        public static int permission = 0x7f0901bf;
        public static int push = 0x7f0901ca;
        public static int role_login = 0x7f0901d6;
        public static int role_logout = 0x7f0901d7;
        public static int scrollView = 0x7f0901e2;
        public static int share_fb = 0x7f0901f4;
        public static int share_fb_local = 0x7f0901f5;
        public static int share_kakao = 0x7f0901f6;
        public static int show = 0x7f0901fa;
        public static int social = 0x7f090207;
        public static int track_event = 0x7f090251;
        public static int web_pay = 0x7f090267;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0c001c;
    }

    public static final class string {
        private string() {}

        public static int ADS_FACEBOOK = 0x7f100000;
        public static int ADS_IGAW_APPKEY = 0x7f100001;
        public static int ADS_IGAW_HASHKEY = 0x7f100002;
        public static int ADS_TNKAD_ID = 0x7f100003;
        public static int Adjust = 0x7f100004;
        public static int Appcomment = 0x7f100005;
        public static int BLUEPAYREF_PRODUCTID_VALUE = 0x7f100006;
        public static int ConsumerKey = 0x7f100007;
        public static int EFUN_FB_EVENT = 0x7f100008;
        public static int EFUN_GAME_PACKAGE_NAME = 0x7f100009;
        public static int EFUN_IS_NEED_WALLE = 0x7f10000a;
        public static int EFUN_VIOLATION = 0x7f10000b;
        public static int EfunRegisterAuthCodeEnabled = 0x7f10000c;
        public static int Efun_Notice_Text_Color = 0x7f10000d;
        public static int Efun_Platform_Region = 0x7f10000e;
        public static int Efun_Url_Scheme = 0x7f10000f;
        public static int Fortumo = 0x7f100010;
        public static int IS_FIREBASE = 0x7f10001d;
        public static int KakaoOpen = 0x7f10001e;
        public static int Mimopay = 0x7f10001f;
        public static int NganLuong = 0x7f100020;
        public static int THPlus = 0x7f100021;
        public static int TstoreAppId = 0x7f100022;
        public static int app_name = 0x7f100045;
        public static int baha = 0x7f10004d;
        public static int cafeClientId = 0x7f100055;
        public static int cafeClientSecret = 0x7f100056;
        public static int cafeId = 0x7f100057;
        public static int closePfBindPhone = 0x7f10005e;
        public static int com_vk_sdk_AppId = 0x7f100062;
        public static int default_web_client_id = 0x7f10007a;
        public static int e_bluep_moneytype = 0x7f10007c;
        public static int e_config_facebook_client_token = 0x7f10007d;
        public static int e_config_game_code = 0x7f10007e;
        public static int e_config_is_transparent_box = 0x7f10007f;
        public static int e_config_login_version = 0x7f100080;
        public static int e_config_mask_width_height_percent = 0x7f100081;
        public static int e_config_mask_width_percent = 0x7f100082;
        public static int e_fortumo_area = 0x7f100083;
        public static int e_fortumo_moneytype = 0x7f100084;
        public static int e_mimo_moneytype = 0x7f100085;
        public static int efn_game_currency = 0x7f100086;
        public static int efunActivityCode = 0x7f100087;
        public static int efunAdMobAppId = 0x7f100088;
        public static int efunAdjustAppSign = 0x7f100089;
        public static int efunAdjustAppToken = 0x7f10008a;
        public static int efunAdjustSignInfo1 = 0x7f10008b;
        public static int efunAdjustSignInfo2 = 0x7f10008c;
        public static int efunAdjustSignInfo3 = 0x7f10008d;
        public static int efunAdjustSignInfo4 = 0x7f10008e;
        public static int efunAdjustSignSecretId = 0x7f10008f;
        public static int efunAdjustTrackerToken = 0x7f100090;
        public static int efunAdsPreferredUrl = 0x7f100091;
        public static int efunAdsSpareUrl = 0x7f100092;
        public static int efunAppComment = 0x7f100093;
        public static int efunAppKey = 0x7f100094;
        public static int efunAppPlatform = 0x7f100095;
        public static int efunChannelAdvertiser = 0x7f100096;
        public static int efunChannelEnable = 0x7f100097;
        public static int efunChannelPartner = 0x7f100098;
        public static int efunChannelPayForm = 0x7f100099;
        public static int efunCpUsed = 0x7f10009a;
        public static int efunDmmSandboxModel = 0x7f10009b;
        public static int efunDynamicPreUrl = 0x7f10009c;
        public static int efunDynamicSpaUrl = 0x7f10009d;
        public static int efunEventListenerName = 0x7f10009e;
        public static int efunFBApplicationId = 0x7f10009f;
        public static int efunFbEvent = 0x7f1000a0;
        public static int efunFbPreferredUrl = 0x7f1000a1;
        public static int efunFbPurchase = 0x7f1000a2;
        public static int efunFbSpareUrl = 0x7f1000a3;
        public static int efunFirebaseUrl = 0x7f1000a4;
        public static int efunGAListenerName = 0x7f1000a5;
        public static int efunGameCode = 0x7f1000a6;
        public static int efunGamePreferredDomainUrl = 0x7f1000a7;
        public static int efunGameShortName = 0x7f1000a8;
        public static int efunGameSpareDomainUrl = 0x7f1000a9;
        public static int efunGoogleAnalyticsTrackingId = 0x7f1000aa;
        public static int efunGoogleRecommend = 0x7f1000ac;
        public static int efunIsInfringement = 0x7f1000af;
        public static int efunJapanCsButtonPosition = 0x7f1000b0;
        public static int efunJifenURL = 0x7f1000b1;
        public static int efunLanguage = 0x7f1000b2;
        public static int efunLineChannelId = 0x7f1000b3;
        public static int efunLogPreferredUrl = 0x7f1000b4;
        public static int efunLogSpareUrl = 0x7f1000b5;
        public static int efunLoginListenerName = 0x7f1000b6;
        public static int efunLoginPreferredUrl = 0x7f1000b7;
        public static int efunLoginSpareUrl = 0x7f1000b8;
        public static int efunMultiLanguage = 0x7f1000b9;
        public static int efunOstoreKey = 0x7f1000ba;
        public static int efunPackageArea = 0x7f1000bb;
        public static int efunPackageName = 0x7f1000bc;
        public static int efunPayPreferredUrl = 0x7f1000bd;
        public static int efunPaySpareUrl = 0x7f1000be;
        public static int efunPerformadId = 0x7f1000bf;
        public static int efunPlatformPartner = 0x7f1000c0;
        public static int efunPlatformWebPreferredUrl = 0x7f1000c1;
        public static int efunPlatformWebSpareUrl = 0x7f1000c2;
        public static int efunPrefixName = 0x7f1000c3;
        public static int efunPushPreferredUrl = 0x7f1000c4;
        public static int efunPushSpareUrl = 0x7f1000c5;
        public static int efunRegion = 0x7f1000c6;
        public static int efunS2SListenerName = 0x7f1000c7;
        public static int efunScreenOrientation = 0x7f1000c8;
        public static int efunWechatAppSecret = 0x7f1000c9;
        public static int efunWechatAppid = 0x7f1000ca;
        public static int efun_ads_protocol = 0x7f1000cb;
        public static int efun_has_kakao_login = 0x7f1000d5;
        public static int efun_invite_like_url = 0x7f1000d6;
        public static int efun_market_code = 0x7f1000df;
        public static int efun_pay_log = 0x7f1000ee;
        public static int efun_persion_protocol = 0x7f1000ef;
        public static int efun_show_google_login = 0x7f1000f2;
        public static int efun_show_phone_login = 0x7f1000f3;
        public static int efun_thirdlogin_bindmac = 0x7f1000f5;
        public static int efun_user_protocol = 0x7f1000f9;
        public static int efunbluepay = 0x7f1000fb;
        public static int efundownloadPreferredUrl = 0x7f1000fc;
        public static int efundownloadSpareUrl = 0x7f1000fd;
        public static int efunvkshare = 0x7f1000fe;
        public static int esdk_res_package_id = 0x7f10010c;
        public static int facebook = 0x7f100110;
        public static int facebook_app_name = 0x7f100111;
        public static int facebook_authorities = 0x7f100112;
        public static int fileprovider_authorities = 0x7f10011a;
        public static int firebase_database_url = 0x7f10011b;
        public static int gcm_defaultSenderId = 0x7f10011d;
        public static int google_api_key = 0x7f10011e;
        public static int google_app_id = 0x7f10011f;
        public static int google_crash_reporting_api_key = 0x7f100120;
        public static int google_storage_bucket = 0x7f100121;
        public static int hello_world = 0x7f100122;
        public static int igaw = 0x7f100125;
        public static int integrate_platform = 0x7f100127;
        public static int isFastLogin = 0x7f100128;
        public static int isLoginV4 = 0x7f100129;
        public static int isPrivateUUID = 0x7f10012a;
        public static int isShowPayDialog = 0x7f10012b;
        public static int kakao_app_key = 0x7f10012d;
        public static int kakao_game_scheme = 0x7f100136;
        public static int kakao_scheme = 0x7f100166;
        public static int kakaolink_host = 0x7f10016b;
        public static int kakaostory_host = 0x7f10016c;
        public static int kakaotalk_host = 0x7f10016d;
        public static int message = 0x7f100188;
        public static int naver = 0x7f1001ae;
        public static int naverGameClientId = 0x7f1001af;
        public static int naverGameClientSecret = 0x7f1001b0;
        public static int naverGameLoungeId = 0x7f1001b1;
        public static int oppo_app_id = 0x7f1001bd;
        public static int oppo_app_key = 0x7f1001be;
        public static int oppo_app_secret = 0x7f1001bf;
        public static int project_id = 0x7f1001c6;
        public static int titleName = 0x7f1001e3;
        public static int twitter_API_KEY = 0x7f1001e5;
        public static int twitter_API_SERCET = 0x7f1001e6;
        public static int uiResourcesVersion = 0x7f1001e7;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 0x7f110008;
    }

    public static final class array {
        private array() {}

        public static int languages = 0x7f030003;
    }

}
