package com.talnora.one.v16;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        //efun_error
        public static int efun_network_error_btnok = 2131755237;
        public static int efun_network_error_message = 2131755238;
        public static int efun_network_error_title = 2131755239;
        public static int efun_naver_load = 2131755235;
        public static int efun_naver_request_error = 2131755236;
        //tstoreid
        public static int efun_tstore_load = 2131755254;
        public static int efun_tstore_request_error = 2131755255;
    }
}
