package gartetra.hdl.com.logcatdialog;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int dialog = 2131493100;

        private style() {
        }
    }

    public static final class mipmap {
        public static final int close = 2131361793;
        public static final int down = 2131361794;
        public static final int ok = 2131361795;
        public static final int search = 2131361796;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int logcat_dialog;
        public static final int ok_edittext;

        private layout() {
        }

        static {
            logcat_dialog = 2131296280;
            ok_edittext = 2131296281;
        }
    }

    public static final class id {
        public static final int et_content;
        public static final int iv_close;
        public static final int iv_down;
        public static final int iv_ok;
        public static final int iv_search;
        public static final int ll_title = 2131165234;
        public static final int rb_all;
        public static final int rb_error;
        public static final int rb_system_out;
        public static final int rb_warming;
        public static final int rg_grade;
        public static final int tv_consol;
        public static final int tv_title;

        private id() {
        }

        static {
            et_content = 2131165214;
            iv_close = 2131165225;
            iv_down = 2131165226;
            iv_ok = 2131165229;
            iv_search = 2131165230;
            rb_all = 2131165246;
            rb_error = 2131165247;
            rb_system_out = 2131165248;
            rb_warming = 2131165249;
            rg_grade = 2131165250;
            tv_consol = 2131165297;
            tv_title = 2131165298;
        }
    }

    public static final class drawable {
        public static final int shape_input = 2131099710;

        private drawable() {
        }
    }
}
