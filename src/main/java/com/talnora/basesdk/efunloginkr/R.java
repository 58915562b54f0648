package com.talnora.basesdk.efunloginkr;

public final class R {
    private R() {}

    public static final class dimen {
        public static int activity_horizontal_margin=0x7f070052;
        public static int activity_vertical_margin=0x7f070053;

        private dimen() {}
    }

    public static final class drawable {
        public static int border=0x7f08005c;
        public static int coc_dialog_bind_down=0x7f080065;
        public static int coc_dialog_bind_up=0x7f080066;
        public static int coc_dialog_submit_down=0x7f080067;
        public static int coc_dialog_submit_up=0x7f080068;
        public static int coc_dialogbg=0x7f080069;
        public static int coc_dialogtitle=0x7f08006a;
        public static int coc_editicon_close_down=0x7f08006b;
        public static int coc_editicon_close_up=0x7f08006c;
        public static int coc_editicon_passward=0x7f08006d;
        public static int coc_editicon_username=0x7f08006e;
        public static int coc_kr_base_webview_buttom_back_down=0x7f080078;
        public static int coc_kr_base_webview_buttom_back_down_canback=0x7f080079;
        public static int coc_kr_base_webview_buttom_back_up=0x7f08007a;
        public static int coc_kr_base_webview_buttom_forword_down=0x7f08007b;
        public static int coc_kr_base_webview_buttom_forword_down_cangoforward=0x7f08007c;
        public static int coc_kr_base_webview_buttom_forword_up=0x7f08007d;
        public static int coc_kr_base_webview_buttom_reload=0x7f08007e;
        public static int coc_kr_base_webview_buttom_reload_down=0x7f08007f;
        public static int coc_kr_base_webview_title_close=0x7f080080;
        public static int coc_kr_base_webview_title_menu=0x7f080081;
        public static int coc_kr_base_webview_title_menu_down=0x7f080082;
        public static int coc_kr_base_webview_title_pop_background=0x7f080083;
        public static int coc_kr_basetitlebg=0x7f080084;
        public static int coc_kr_bg=0x7f080085;
        public static int coc_ui_back_down=0x7f080091;
        public static int coc_ui_back_up=0x7f080092;
        public static int coc_ui_bg=0x7f080093;
        public static int coc_ui_cb_checked=0x7f080094;
        public static int coc_ui_cb_uncheck=0x7f080095;
        public static int coc_ui_changepwdtitle=0x7f080096;
        public static int coc_ui_close_down=0x7f080097;
        public static int coc_ui_close_up=0x7f080098;
        public static int coc_ui_first_title=0x7f080099;
        public static int coc_ui_forgetpwdtitle=0x7f08009a;
        public static int coc_ui_l_account_manage_txt=0x7f08009b;
        public static int coc_ui_l_changepwd_txt=0x7f08009c;
        public static int coc_ui_l_compant=0x7f08009d;
        public static int coc_ui_l_delete_account_txt=0x7f08009e;
        public static int coc_ui_l_login_btn_down=0x7f08009f;
        public static int coc_ui_l_login_btn_up=0x7f0800a0;
        public static int coc_ui_l_register_txt=0x7f0800a1;
        public static int coc_ui_l_resetpwd_txt=0x7f0800a2;
        public static int coc_ui_line_h=0x7f0800a3;
        public static int coc_ui_line_v=0x7f0800a4;
        public static int coc_ui_login_btn=0x7f0800a5;
        public static int coc_ui_proxy_ads=0x7f0800a6;
        public static int coc_ui_proxy_defaultgrean=0x7f0800a7;
        public static int coc_ui_proxy_grean=0x7f0800a8;
        public static int coc_ui_proxy_next=0x7f0800a9;
        public static int coc_ui_proxy_private=0x7f0800aa;
        public static int coc_ui_proxy_title=0x7f0800ab;
        public static int coc_ui_proxy_ungrean=0x7f0800ac;
        public static int coc_ui_proxy_user=0x7f0800ad;
        public static int coc_ui_registertitle=0x7f0800ae;
        public static int coc_ui_selector_coc=0x7f0800af;
        public static int coc_ui_selector_coc_down=0x7f0800b0;
        public static int coc_ui_selector_fb=0x7f0800b1;
        public static int coc_ui_selector_fb_down=0x7f0800b2;
        public static int coc_ui_selector_gg=0x7f0800b3;
        public static int coc_ui_selector_gg_down=0x7f0800b4;
        public static int coc_ui_selector_guest=0x7f0800b5;
        public static int coc_ui_selector_guest_down=0x7f0800b6;
        public static int coc_ui_setting_bind=0x7f0800b7;
        public static int coc_ui_setting_bind_unclick=0x7f0800b8;
        public static int coc_ui_setting_id=0x7f0800b9;
        public static int coc_ui_setting_logintype=0x7f0800ba;
        public static int coc_ui_setting_logout=0x7f0800bb;
        public static int coc_ui_setting_mail=0x7f0800bc;
        public static int coc_ui_setting_service=0x7f0800bd;
        public static int coc_ui_setting_title=0x7f0800be;
        public static int coc_ui_social_bind=0x7f0800bf;
        public static int coc_ui_social_loading=0x7f0800c0;
        public static int coc_ui_social_logout=0x7f0800c1;
        public static int coc_ui_social_title=0x7f0800c2;
        public static int efun_kr_base_other_down=0x7f0800f8;
        public static int efun_kr_base_pay_bg=0x7f0800f9;
        public static int efun_kr_base_webview_background=0x7f080103;
        public static int efun_kr_base_webview_buttom_back_down=0x7f080104;
        public static int efun_kr_base_webview_buttom_back_down_canback=0x7f080105;
        public static int efun_kr_base_webview_buttom_back_up=0x7f080106;
        public static int efun_kr_base_webview_buttom_forword_down=0x7f080107;
        public static int efun_kr_base_webview_buttom_forword_down_cangoforward=0x7f080108;
        public static int efun_kr_base_webview_buttom_forword_up=0x7f080109;
        public static int efun_kr_base_webview_buttom_reload=0x7f08010a;
        public static int efun_kr_base_webview_buttom_reload_down=0x7f08010b;
        public static int efun_kr_base_webview_title_close=0x7f08010c;
        public static int efun_kr_base_webview_title_menu=0x7f08010d;
        public static int efun_kr_base_webview_title_menu_down=0x7f08010e;
        public static int efun_kr_base_webview_title_pop_background=0x7f08010f;
        public static int efun_kr_basetitle_back_down=0x7f080111;
        public static int efun_kr_basetitle_back_up=0x7f080112;
        public static int efun_kr_basetitlebg=0x7f080113;
        public static int efun_kr_bg=0x7f080116;
        public static int efun_kr_btnlogin_down=0x7f080117;
        public static int efun_kr_btnlogin_up=0x7f080118;
        public static int efun_kr_btnregister_down=0x7f080119;
        public static int efun_kr_btnregister_up=0x7f08011a;
        public static int efun_kr_center_bg=0x7f08011b;
        public static int efun_kr_center_bindaccount=0x7f08011c;
        public static int efun_kr_center_bindphone=0x7f08011d;
        public static int efun_kr_center_cafe=0x7f08011e;
        public static int efun_kr_center_close=0x7f08011f;
        public static int efun_kr_center_kefu=0x7f080120;
        public static int efun_kr_center_logout=0x7f080121;
        public static int efun_kr_center_nophoto=0x7f080122;
        public static int efun_kr_center_photobg=0x7f080123;
        public static int efun_kr_center_pingtai=0x7f080124;
        public static int efun_kr_changepwd_down=0x7f080125;
        public static int efun_kr_changepwd_up=0x7f080126;
        public static int efun_kr_changepwdtitle=0x7f080127;
        public static int efun_kr_checkbox_cancle=0x7f080128;
        public static int efun_kr_checkbox_submit=0x7f08012a;
        public static int efun_kr_dialog_submit_down=0x7f08012e;
        public static int efun_kr_dialog_submit_up=0x7f08012f;
        public static int efun_kr_dialogbg=0x7f080130;
        public static int efun_kr_dialogtitle=0x7f080131;
        public static int efun_kr_editicon_account=0x7f080132;
        public static int efun_kr_editicon_close_down=0x7f080133;
        public static int efun_kr_editicon_close_up=0x7f080134;
        public static int efun_kr_editicon_passwork=0x7f080135;
        public static int efun_kr_editicon_username=0x7f080136;
        public static int efun_kr_edittext=0x7f080137;
        public static int efun_kr_edittext_buttom=0x7f080138;
        public static int efun_kr_edittext_top=0x7f080139;
        public static int efun_kr_efuncheck_down=0x7f08013a;
        public static int efun_kr_efuncheck_up=0x7f08013b;
        public static int efun_kr_facebookwithefun=0x7f08013c;
        public static int efun_kr_forgetpwd_down=0x7f08013d;
        public static int efun_kr_forgetpwd_up=0x7f08013e;
        public static int efun_kr_forgetpwdtitle=0x7f08013f;
        public static int efun_kr_google_down=0x7f080140;
        public static int efun_kr_google_up=0x7f080141;
        public static int efun_kr_guestwithefun=0x7f080143;
        public static int efun_kr_jifen_bind_down=0x7f080145;
        public static int efun_kr_jifen_bind_up=0x7f080146;
        public static int efun_kr_jifen_notification=0x7f080151;
        public static int efun_kr_login_proxytext=0x7f080170;
        public static int efun_kr_loginbg=0x7f080171;
        public static int efun_kr_logo=0x7f080172;
        public static int efun_kr_morelogin_text=0x7f080175;
        public static int efun_kr_proxy_adsmsg=0x7f080177;
        public static int efun_kr_proxy_agemsg=0x7f080178;
        public static int efun_kr_proxy_allgreen=0x7f080179;
        public static int efun_kr_proxy_defaultgreen=0x7f08017b;
        public static int efun_kr_proxy_forward=0x7f08017c;
        public static int efun_kr_proxy_privatemsg=0x7f08017d;
        public static int efun_kr_proxy_selected=0x7f08017e;
        public static int efun_kr_proxy_title=0x7f080180;
        public static int efun_kr_proxy_ungreen=0x7f080181;
        public static int efun_kr_proxy_unselect=0x7f080182;
        public static int efun_kr_proxy_usermsg=0x7f080183;
        public static int efun_kr_registertitle=0x7f080188;
        public static int efun_kr_social_loading=0x7f080189;
        public static int efun_kr_titlemsg_efunlogin=0x7f08018c;

        private drawable() {}
    }

    public static final class id {
        public static int changepwd=0x7f09008e;
        public static int fragmentid=0x7f0900fe;
        public static int resetpwd=0x7f0901d0;

        private id() {}
    }

    public static final class layout {
        public static int efun_fragment=0x7f0c0031;
        public static int efun_pop_item=0x7f0c0033;

        private layout() {}
    }

    public static final class string {
        public static int efun_againpassword_hint=0x7f1000cc;
        public static int efun_chagelogin_dialogmessage=0x7f1000cd;
        public static int efun_changepwd_text=0x7f1000ce;
        public static int efun_copy_link=0x7f1000cf;
        public static int efun_deleteaccount_text=0x7f1000d0;
        public static int efun_email_hint=0x7f1000d1;
        public static int efun_forgetpwd_text=0x7f1000d3;
        public static int efun_kakao_share=0x7f1000d7;
        public static int efun_loginout_againmessage=0x7f1000db;
        public static int efun_loginout_message=0x7f1000dc;
        public static int efun_loginout_text=0x7f1000dd;
        public static int efun_maclogin_dialog=0x7f1000de;
        public static int efun_message_password_format=0x7f1000e0;
        public static int efun_message_password_length=0x7f1000e1;
        public static int efun_message_password_type=0x7f1000e2;
        public static int efun_new_pwd_same_as_old_pwd=0x7f1000e8;
        public static int efun_newpassword_hint=0x7f1000e9;
        public static int efun_not_open_yet=0x7f1000ea;
        public static int efun_oldpassword_hint=0x7f1000eb;
        public static int efun_open_url_in_other_browser=0x7f1000ec;
        public static int efun_password_hint=0x7f1000ed;
        public static int efun_protocol_connect_error=0x7f1000f0;
        public static int efun_register_username_wrongful=0x7f1000f1;
        public static int efun_third_id_is_empty=0x7f1000f4;
        public static int efun_user_center_bind_efun_tips=0x7f1000f8;
        public static int efun_username_hint=0x7f1000fa;
        public static int notify_account=0x7f1001b4;
        public static int notify_confirm_new_password=0x7f1001b5;
        public static int notify_email=0x7f1001b6;
        public static int notify_internet_time_out=0x7f1001b7;
        public static int notify_new_password=0x7f1001b8;
        public static int notify_not_allow_proxy=0x7f1001b9;
        public static int notify_password=0x7f1001ba;
        public static int notify_passwrod_different=0x7f1001bb;
        public static int progress_msg=0x7f1001c5;
        public static int wifi_error=0x7f1001ef;

        private string() {}
    }

    public static final class style {
        public static int Efun_Theme_DeviceDefault=0x7f1100ed;
        public static int Efun_Theme_DeviceDefault_Fullscreen=0x7f1100ee;
        public static int Efun_Theme_DeviceDefault_Fullscreen_NoTranslucent=0x7f1100ef;
        public static int MyDialogStyle=0x7f1100fd;

        private style() {}
    }
}
