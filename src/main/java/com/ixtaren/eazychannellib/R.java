package com.ixtaren.eazychannellib;

public final class R {
    private R() {}

    /* ===== drawable ===== */
    public static final class drawable {
        private drawable() {}
        public static final int app_bg   = 0x7f010000; // 图标/背景资源
        public static final int app_icon = 0x7f010001;
    }


    /* ===== xml ===== */
    public static final class xml {
        private xml() {}
        public static final int filepaths = 0x7f080000;
    }

    /* ===== string ===== */
    public static final class string {
        private string() {}
        public static final int app_name = 0x7f060005;
        public static final int read_obb_permission_request = 0x7f060007;
        public static final int srorage_permission_request  = 0x7f060008;
        public static final int srorage_permission_warning  = 0x7f060009;
    }
}
