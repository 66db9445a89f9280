package com.tencent.boardsdk;

public final class R {
    public static final class drawable {
        public static final int delete = 2131231577;
        public static final int input_background = 2131232472;
        public static final int vod_control_close = 2131234229;
        public static final int vod_control_pause = 2131234230;
        public static final int vod_control_play = 2131234231;
    }

    public static final class id {
        public static final int default_whiteboard_text_input = 2131296859;
        public static final int default_whiteboard_view = 2131296860;
        public static final int btn_vod_close = 2131296615;
        public static final int btn_vod_play_and_pause = 2131296616;
        public static final int seek_bar_vod_progress = 2131298710;
    }

    public static final class layout {
        public static final int whiteboard_layout = 2131428669;
        public static final int edu_vod_control = 2131427725;
    }

    public static final class string {
        public static final int app_name = 2131689558;
    }

    public static final class xml {
        public static final int network_security_config = 2131886080;
    }
}
