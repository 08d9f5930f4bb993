package com.Lanlador.Lanlador;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int btn_close=0x7f020000;
        public static final int close=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int jpush_ic_richpush_actionbar_back=0x7f020003;
        public static final int jpush_ic_richpush_actionbar_divider=0x7f020004;
        public static final int jpush_richpush_btn_selector=0x7f020005;
        public static final int jpush_richpush_progressbar=0x7f020006;
    }
    public static final class id {
        public static final int actionbarLayoutId=0x7f060008;
        public static final int conversation=0x7f060004;
        public static final int conversationlist=0x7f060005;
        public static final int fullWebView=0x7f06000e;
        public static final int imageButton1=0x7f060003;
        public static final int imgRichpushBtnBack=0x7f06000a;
        public static final int imgView=0x7f06000b;
        public static final int pb=0x7f060000;
        public static final int popLayoutId=0x7f060006;
        public static final int pushPrograssBar=0x7f06000d;
        public static final int push_notification_bg=0x7f060010;
        public static final int push_notification_big_icon=0x7f060016;
        public static final int push_notification_content=0x7f060017;
        public static final int push_notification_date=0x7f060015;
        public static final int push_notification_dot=0x7f060014;
        public static final int push_notification_layout_lefttop=0x7f060011;
        public static final int push_notification_small_icon=0x7f060012;
        public static final int push_notification_title=0x7f060013;
        public static final int push_root_view=0x7f06000f;
        public static final int rlRichpushTitleBar=0x7f060009;
        public static final int subconversationlist=0x7f060018;
        public static final int tvRichpushTitle=0x7f06000c;
        public static final int web_x5=0x7f060002;
        public static final int webview=0x7f060001;
        public static final int wvPopwin=0x7f060007;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_x5=0x7f030001;
        public static final int conversation=0x7f030002;
        public static final int conversationlist=0x7f030003;
        public static final int jpush_popwin_layout=0x7f030004;
        public static final int jpush_webview_layout=0x7f030005;
        public static final int push_notification=0x7f030006;
        public static final int subconversationlist=0x7f030007;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int common_cancel=0x7f050017;
        public static final int common_sure=0x7f050016;
        public static final int common_title=0x7f050014;
        public static final int customer_phone_title=0x7f05000d;
        public static final int customer_qq_title=0x7f05000e;
        public static final int data_exception=0x7f050009;
        public static final int decrypt_exception=0x7f05000b;
        public static final int encrypt_exception=0x7f05000a;
        public static final int get_pay_method_failed=0x7f050006;
        public static final int get_pay_status_failed=0x7f05000f;
        public static final int get_servers_failure=0x7f050012;
        public static final int get_token_failed=0x7f050007;
        public static final int init_tips=0x7f050004;
        public static final int invalid_token=0x7f050001;
        public static final int kindly_remind=0x7f05000c;
        public static final int net_work_not_available=0x7f050013;
        public static final int pay_failure=0x7f050011;
        public static final int pay_info=0x7f050005;
        public static final int pay_success=0x7f050010;
        public static final int pay_system_id_empty=0x7f050008;
        public static final int return_error_data=0x7f050002;
        public static final int server_connection_exception=0x7f050003;
        public static final int wifi_tips=0x7f050015;
    }
    public static final class style {
        public static final int MyDialogStyle=0x7f040000;
    }
}
