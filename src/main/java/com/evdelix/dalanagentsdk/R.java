package com.evdelix.dalanagentsdk;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f020000;
        public static final int ic_launcher_background = 0x7f020001;
        public static final int qk_game_load01 = 0x7f020002;
        public static final int qk_game_load02 = 0x7f020003;
        public static final int qk_game_load03 = 0x7f020004;
        public static final int qk_game_load04 = 0x7f020005;
        public static final int qk_game_load05 = 0x7f020006;
        public static final int qk_game_load06 = 0x7f020007;
        public static final int qk_game_load07 = 0x7f020008;
        public static final int qk_game_load08 = 0x7f020009;
        public static final int qk_game_loadbg = 0x7f02000a;
        public static final int qk_game_loading = 0x7f02000b;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f050000;
        public static final int ic_launcher_round = 0x7f050001;
    }

    public static final class xml {
        public static final int network_security_config = 0x7f080000;
    }

    public static final class color {
        public static final int colorAccent = 0x7f010000;
        public static final int colorPrimary = 0x7f010001;
        public static final int colorPrimaryDark = 0x7f010002;
    }

    public static final class id {
        public static final int bt_login = 0x7f030000;
        public static final int bt_logout = 0x7f030001;
        public static final int bt_pay = 0x7f030002;
        public static final int bt_switch_account = 0x7f030003;
        public static final int bt_switch_domain = 0x7f030004;
        public static final int bt_upload_user_info = 0x7f030005;
        public static final int qk_img_loading = 0x7f030006;
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
    }

    public static final class style {
        public static final int AppTheme = 0x7f070000;
        public static final int qk_game_style_loading = 0x7f070001;
    }

    public static final class layout {
        public static final int activity_main = 0x7f040000;
        public static final int qk_game_view_loading = 0x7f040001;
    }
}
