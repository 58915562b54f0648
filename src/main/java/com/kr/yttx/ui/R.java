package com.kr.yttx.ui;

public final class R {

    private R() {
        super();
    }

    public static final class drawable {

        private drawable() {
            super();
        }

        public static int efun_gg_bodybg = 2131230949;
        public static int efun_gg_close = 2131230950;
        public static int efun_gg_fivedown = 2131230951;
        public static int efun_gg_fiveup = 2131230952;
        public static int efun_gg_fourdown = 2131230953;
        public static int efun_gg_fourup = 2131230954;
        public static int efun_gg_onedown = 2131230955;
        public static int efun_gg_oneup = 2131230956;
        public static int efun_gg_pay_logo = 2131230957;
        public static int efun_gg_paybg = 2131230958;
        public static int efun_gg_sixdown = 2131230959;
        public static int efun_gg_sixup = 2131230960;
        public static int efun_gg_threedown = 2131230961;
        public static int efun_gg_threeup = 2131230962;
        public static int efun_gg_topbg = 2131230963;
        public static int efun_gg_twodown = 2131230964;
        public static int efun_gg_twoup = 2131230965;
        public static int efun_ts_bodybg = 2131231120;
        public static int efun_ts_close = 2131231121;
        public static int efun_ts_fivedown = 2131231122;
        public static int efun_ts_fiveup = 2131231123;
        public static int efun_ts_fourdown = 2131231124;
        public static int efun_ts_fourup = 2131231125;
        public static int efun_ts_onedown = 2131231126;
        public static int efun_ts_oneup = 2131231127;
        public static int efun_ts_pay_logo = 2131231128;
        public static int efun_ts_paybg = 2131231129;

        public static int efun_ts_sevendown = 2131231130;
        public static int efun_ts_sevenup = 2131231131;
        public static int efun_ts_sixdown = 2131231132;
        public static int efun_ts_sixup = 2131231133;
        public static int efun_ts_threedown = 2131231134;
        public static int efun_ts_threeup = 2131231135;
        public static int efun_ts_topbg = 2131231136;
        public static int efun_ts_twodown = 2131231137;
        public static int efun_ts_twoup = 2131231138;
        public static int efun_woman = 2131231144;
    }
}
