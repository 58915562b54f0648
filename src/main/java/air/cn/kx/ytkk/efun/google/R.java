package air.cn.kx.ytkk.efun.google;

public final class R {
    private R() {}

    public static final class color {
        public static int opaque_blue = 0x7f0600f2;

        private color() {}
    }
    public static final class drawable {
        public static int air_72px_mobile_eula = 0x7f080058;
        public static int banner = 0x7f08005b;
        public static int home = 0x7f0801ab;
        public static int ic_adobe_logo = 0x7f0801b0;
        public static int ic_adobe_tm_logo = 0x7f0801b1;
        public static int ic_harman_logo = 0x7f0801b3;
        public static int icon = 0x7f0801b8;
        public static int mp_warning_32x32_n = 0x7f08020f;
        public static int ouya_icon = 0x7f080227;
        public static int splash_landscape = 0x7f080232;
        public static int splash_portrait = 0x7f080233;

        private drawable() {}
    }
    public static final class id {
        public static int CertDetailsScrollView = 0x7f090004;
        public static int CertificateDetails = 0x7f090005;
        public static int Footer = 0x7f090007;
        public static int Header = 0x7f090008;
        public static int Line1 = 0x7f090009;
        public static int Line2 = 0x7f09000a;
        public static int NegativeButton = 0x7f09000d;
        public static int NeutralButton = 0x7f09000e;
        public static int PositiveButton = 0x7f09000f;
        public static int ROW1 = 0x7f090010;
        public static int ROW2 = 0x7f090011;
        public static int ServerName = 0x7f090017;
        public static int TrustQuestion = 0x7f09001a;
        public static int WarningImage = 0x7f09001b;
        public static int adview = 0x7f090059;
        public static int button_cancel = 0x7f090082;
        public static int button_ok = 0x7f090083;
        public static int empty = 0x7f0900d8;
        public static int file_save_button = 0x7f0900ec;
        public static int file_save_label = 0x7f0900ed;
        public static int file_save_name = 0x7f0900ee;
        public static int file_save_panel = 0x7f0900ef;
        public static int filecheck = 0x7f0900f0;
        public static int filename = 0x7f0900f1;
        public static int filepath = 0x7f0900f2;
        public static int list = 0x7f090152;

        private id() {}
    }
    public static final class layout {
        public static int activity_static_page = 0x7f0c001d;
        public static int expandable_chooser_row = 0x7f0c0034;
        public static int expandable_multiple_chooser_row = 0x7f0c0035;
        public static int main = 0x7f0c0055;
        public static int multiple_file_selection_panel = 0x7f0c0081;
        public static int splash_screen_layout = 0x7f0c0094;
        public static int ssl_certificate_warning = 0x7f0c0095;

        private layout() {}
    }
    public static final class mipmap {
        public static int icon = 0x7f0d0000;
        public static int ouya_icon = 0x7f0d0001;

        private mipmap() {}
    }
    public static final class raw {
        public static int adobelogo = 0x7f0f0000;
        public static int debugger = 0x7f0f0003;
        public static int debuginfo = 0x7f0f0004;
        public static int icon = 0x7f0f0005;
        public static int mms_cfg = 0x7f0f0007;
        public static int rgba8888 = 0x7f0f0008;
        public static int ss_cfg = 0x7f0f0009;
        public static int ss_sgn = 0x7f0f000a;
        public static int startga = 0x7f0f000b;

        private raw() {}
    }
    public static final class string {
        public static int IDA_CERTIFICATE_DETAILS = 0x7f100011;
        public static int IDA_CURL_INTERFACE_ALLSESS = 0x7f100012;
        public static int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE = 0x7f100013;
        public static int IDA_CURL_INTERFACE_CNAME_MSG = 0x7f100014;
        public static int IDA_CURL_INTERFACE_NOSESS = 0x7f100015;
        public static int IDA_CURL_INTERFACE_OK = 0x7f100016;
        public static int IDA_CURL_INTERFACE_SERVER = 0x7f100017;
        public static int IDA_CURL_INTERFACE_THISSESS = 0x7f100018;
        public static int IDA_CURL_INTERFACE_TRUSTSER = 0x7f100019;
        public static int IDA_CURL_INTERFACE_UNVERSER_2 = 0x7f10001a;
        public static int IDA_CURL_INTERFACE_VIEW_CERT = 0x7f10001b;
        public static int IDA_CURL_SSL_SECURITY_WARNING = 0x7f10001c;
        public static int app_name = 0x7f100045;
        public static int app_version = 0x7f100046;
        public static int audio_files = 0x7f10004c;
        public static int button_cancel = 0x7f100050;
        public static int button_exit = 0x7f100051;
        public static int button_install = 0x7f100052;
        public static int button_install_air_from_playstore = 0x7f100053;
        public static int button_ok = 0x7f100054;
        public static int empty_file_list = 0x7f100100;
        public static int file_download = 0x7f100117;
        public static int file_save_as = 0x7f100118;
        public static int file_upload = 0x7f100119;
        public static int image_files = 0x7f100126;
        public static int text_air_missing_header = 0x7f1001d6;
        public static int text_air_missing_text = 0x7f1001d7;
        public static int text_dont_show_again = 0x7f1001d8;
        public static int text_gamepreview_loading = 0x7f1001d9;
        public static int text_gamepreview_loading_error = 0x7f1001da;
        public static int text_install_gamepreview_app = 0x7f1001db;
        public static int text_install_runtime = 0x7f1001dc;
        public static int text_runtime_on_external_storage = 0x7f1001dd;
        public static int text_runtime_required = 0x7f1001de;
        public static int title_adobe_air = 0x7f1001e4;
        public static int video_files = 0x7f1001ee;

        private string() {}
    }
    public static final class style {
        public static int Theme_NoShadow = 0x7f1101e5;

        private style() {}
    }
    public static final class xml {
        public static int provider_paths = 0x7f130002;

        private xml() {}
    }
}
