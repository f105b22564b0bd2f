package co.calralix.deviceclient.help.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int typeface = 0x7f010000;
        public static final int showedSize = 0x7f010001;
        public static final int shadowSize = 0x7f010002;
        public static final int fadeColor = 0x7f010003;
        public static final int flingVelocity = 0x7f010004;
        public static final int dragView = 0x7f010005;
    }
    public static final class drawable {
        public static final int dropshadow = 0x7f020027;
        public static final int ic_launcher = 0x7f02003a;
        public static final int sliding_up_menu_above_shadow = 0x7f02005c;
    }
    public static final class layout {
        public static final int main = 0x7f03001c;
    }
    public static final class string {
        public static final int connection_timeout = 0x7f040000;
        public static final int socket_timeout = 0x7f040001;
        public static final int url_contact_us_suffix = 0x7f040006;
        public static final int url_create_guest_account_suffix = 0x7f04000e;
        public static final int url_csr_lookup_service = 0x7f04000c;
        public static final int url_device_log_suffix = 0x7f040005;
        public static final int url_device_reporting_suffix = 0x7f040003;
        public static final int url_device_reporting_troubleshooter_suffix = 0x7f040004;
        public static final int url_et_helper_service = 0x7f04000d;
        public static final int url_find_closest_stores_suffix = 0x7f04000a;
        public static final int url_find_us_suffix = 0x7f040007;
        public static final int url_get_chat_settings = 0x7f040011;
        public static final int url_get_coupons_list = 0x7f040012;
        public static final int url_get_deployed_version_suffix = 0x7f040010;
        public static final int url_list_suffix = 0x7f040002;
        public static final int url_login_suffix = 0x7f040009;
        public static final int url_lithium_cookies_revice = 0x7f04000f;
        public static final int url_speed_test_service = 0x7f04000b;
        public static final int url_store_info_suffix = 0x7f040008;
        public static final int items_number_shown_on_one_click = 0x7f040015;
        public static final int app_name = 0x7f040016;
        public static final int logging_max_buffer_records = 0x7f040014;
        public static final int logging_max_db_records = 0x7f040013;
        public static final int send_status_update_notification_bigtext = 0x7f04001a;
        public static final int send_status_update_notification_text = 0x7f040019;
        public static final int send_status_update_notification_ticker = 0x7f04001b;
        public static final int send_status_update_notification_title = 0x7f040018;
        public static final int action_send_status_update = 0x7f040017;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f050000;
        public static final int AppTheme = 0x7f050001;
    }
    public static final class styleable {
        public static final int[] TypefacedTextView = {
            0x7f010000
        };
        public static final int TypefacedTextView_typeface = 0;
        public static final int[] SlidingUpPanelLayout = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int SlidingUpPanelLayout_showedSize = 0;
        public static final int SlidingUpPanelLayout_shadowSize = 1;
        public static final int SlidingUpPanelLayout_fadeColor = 2;
        public static final int SlidingUpPanelLayout_flingVelocity = 3;
        public static final int SlidingUpPanelLayout_dragView = 4;
    }
}
