package com.aldavio.sdk.libs;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int hours_ago = 2131296256;
        public static final int just_now = 2131296257;
        public static final int minutes_ago = 2131296258;

        private string() {
        }
    }

    public static final class layout {
        public static final int activity_simulate = 2131165184;
        public static final int sim_account_item = 2131165186;
        public static final int sim_auto_login_view = 2131165187;
        public static final int sim_certification_minor_tips = 2131165188;
        public static final int sim_certification_tips = 2131165189;
        public static final int sim_certification_view = 2131165190;
        public static final int sim_common_dialog = 2131165191;
        public static final int sim_confirm_dialog = 2131165192;
        public static final int sim_debug_input = 2131165193;
        public static final int sim_demo_main = 2131165194;
        public static final int sim_exit_dialog = 2131165195;
        public static final int sim_float_main_layout = 2131165196;
        public static final int sim_float_webview_tips = 2131165197;
        public static final int sim_login_agreement = 2131165198;
        public static final int sim_login_dialog = 2131165199;
        public static final int sim_login_find_account = 2131165200;
        public static final int sim_login_home_view = 2131165201;
        public static final int sim_login_reg = 2131165202;
        public static final int sim_login_reg_by_phone = 2131165203;
        public static final int sim_notice_dialog = 2131165204;
        public static final int sim_phone_binding = 2131165205;
        public static final int sim_privacy_policy_view = 2131165206;
        public static final int sim_progress_dialog = 2131165207;
        public static final int sim_save_pwd_img = 2131165208;
        public static final int sim_update_layout = 2131165209;

        private layout() {
        }
    }

    public static final class id {
        public static final int account = 2131099648;
        public static final int accountTv = 2131099649;
        public static final int bottom = 2131099650;
        public static final int btn_changeAccount = 2131099651;
        public static final int cancel = 2131099652;
        public static final int changeAccountBtn = 2131099653;
        public static final int confirm = 2131099654;
        public static final int content = 2131099655;
        public static final int creatRoleBtn = 2131099656;
        public static final int debug_open = 2131099657;
        public static final int debug_pwd = 2131099658;
        public static final int delete = 2131099659;
        public static final int demo_toast = 2131099660;
        public static final int dialog_bg = 2131099661;
        public static final int fixNameDataBtn = 2131099662;
        public static final int fw_content = 2131099663;
        public static final int getappconfigBtn = 2131099664;
        public static final int header = 2131099665;
        public static final int hide_btn = 2131099666;
        public static final int hide_view = 2131099667;
        public static final int layout_change_account_title = 2131099668;
        public static final int layout_exit_btns = 2131099669;
        public static final int layout_title = 2131099670;
        public static final int login2 = 2131099671;
        public static final int login3 = 2131099672;
        public static final int login4 = 2131099673;
        public static final int login5 = 2131099674;
        public static final int login6 = 2131099675;
        public static final int loginBtn = 2131099676;
        public static final int message = 2131099677;
        public static final int payBtn = 2131099680;
        public static final int progress = 2131099681;
        public static final int progress_view = 2131099682;
        public static final int progressbar = 2131099683;
        public static final int pwdTv = 2131099684;
        public static final int sdkVersion = 2131099686;
        public static final int showExit = 2131099687;
        public static final int showSQWebBtn = 2131099688;
        public static final int sim_agree_Btn = 2131099689;
        public static final int sim_auto_layout = 2131099690;
        public static final int sim_bindphone_tips = 2131099691;
        public static final int sim_btn_enter_bbs = 2131099692;
        public static final int sim_btn_exit_game = 2131099693;
        public static final int sim_cert_completeBtn = 2131099694;
        public static final int sim_cert_name = 2131099695;
        public static final int sim_cert_userId = 2131099696;
        public static final int sim_change_user_bt = 2131099697;
        public static final int sim_close_btn = 2131099698;
        public static final int sim_common_dialog_bg = 2131099699;
        public static final int sim_common_dialog_cancel = 2131099700;
        public static final int sim_common_dialog_confirm = 2131099701;
        public static final int sim_common_dialog_message = 2131099702;
        public static final int sim_exit_bg = 2131099703;
        public static final int sim_find_pwd_txt = 2131099704;
        public static final int sim_float_account_bt = 2131099705;
        public static final int sim_float_account_img = 2131099706;
        public static final int sim_float_account_txt = 2131099707;
        public static final int sim_float_dialog_line = 2131099708;
        public static final int sim_float_gift_bt = 2131099709;
        public static final int sim_float_gift_img = 2131099710;
        public static final int sim_float_gift_txt = 2131099711;
        public static final int sim_float_main_progress = 2131099712;
        public static final int sim_float_more_bt = 2131099713;
        public static final int sim_float_more_img = 2131099714;
        public static final int sim_float_more_txt = 2131099715;
        public static final int sim_float_service_bt = 2131099716;
        public static final int sim_float_service_img = 2131099717;
        public static final int sim_float_service_txt = 2131099718;
        public static final int sim_fw_ml_container_rl = 2131099719;
        public static final int sim_fw_ml_content_rl = 2131099720;
        public static final int sim_fw_ml_side_ll = 2131099721;
        public static final int sim_fw_over_layout = 2131099722;
        public static final int sim_img_exit_res = 2131099723;
        public static final int sim_img_notice_close = 2131099724;
        public static final int sim_ingame_bt = 2131099725;
        public static final int sim_layout_notice_title = 2131099726;
        public static final int sim_line = 2131099727;
        public static final int sim_login_close = 2131099728;
        public static final int sim_login_close_btn = 2131099729;
        public static final int sim_login_find_pwd_Btn = 2131099730;
        public static final int sim_login_find_pwd_eye = 2131099731;
        public static final int sim_login_find_pwd_getVerificationCode = 2131099732;
        public static final int sim_login_find_pwd_pwd = 2131099733;
        public static final int sim_login_find_pwd_userPhone = 2131099734;
        public static final int sim_login_find_pwd_verificationCode = 2131099735;
        public static final int sim_login_gsqq = 2131099736;
        public static final int sim_login_home = 2131099737;
        public static final int sim_login_home_arrow = 2131099738;
        public static final int sim_login_home_arrowR1 = 2131099739;
        public static final int sim_login_home_fastRegister = 2131099740;
        public static final int sim_login_home_forgetPwd = 2131099741;
        public static final int sim_login_home_loginBtn = 2131099742;
        public static final int sim_login_home_logo = 2131099743;
        public static final int sim_login_home_phoneReg = 2131099744;
        public static final int sim_login_home_pwd = 2131099745;
        public static final int sim_login_home_regaccount = 2131099746;
        public static final int sim_login_home_username = 2131099747;
        public static final int sim_login_pb_btn = 2131099748;
        public static final int sim_login_pb_getVerificationCode = 2131099749;
        public static final int sim_login_pb_userPhone = 2131099750;
        public static final int sim_login_pb_verificationCode = 2131099751;
        public static final int sim_login_phonereg_eye = 2131099752;
        public static final int sim_login_phonereg_getVerificationCode = 2131099753;
        public static final int sim_login_phonereg_loginBtn = 2131099754;
        public static final int sim_login_phonereg_pwd = 2131099755;
        public static final int sim_login_phonereg_userPhone = 2131099756;
        public static final int sim_login_phonereg_verificationCode = 2131099757;
        public static final int sim_login_pwd_eye = 2131099758;
        public static final int sim_login_reg_accountCod = 2131099759;
        public static final int sim_login_reg_eye = 2131099760;
        public static final int sim_login_reg_phoneRegister = 2131099761;
        public static final int sim_login_reg_pwd = 2131099762;
        public static final int sim_login_reg_registerBtn = 2131099763;
        public static final int sim_login_title = 2131099764;
        public static final int sim_login_uname_layout = 2131099765;
        public static final int sim_login_user_agree = 2131099766;
        public static final int sim_login_user_agreement = 2131099767;
        public static final int sim_logo = 2131099768;
        public static final int sim_p_layout = 2131099769;
        public static final int sim_text_notice_title = 2131099770;
        public static final int sim_webview_notice = 2131099771;
        public static final int stop_start_btn = 2131099772;
        public static final int submitDataBtn = 2131099773;
        public static final int textView2 = 2131099774;
        public static final int text_account = 2131099775;
        public static final int text_tip = 2131099776;
        public static final int tv_content = 2131099777;
        public static final int update_notice = 2131099778;
        public static final int update_size = 2131099779;
        public static final int upgradeDataBtn = 2131099780;
        public static final int yqgame_item_layout = 2131099781;

        private id() {
        }
    }

    public static final class drawable {
        public static final int bg = 2131034112;
        public static final int sim_bg_progress_load = 2131034113;
        public static final int sim_checkbox_icon = 2131034114;
        public static final int sim_checkbox_icon_nike = 2131034115;
        public static final int sim_checkbox_white = 2131034116;
        public static final int sim_close_eye_icon = 2131034117;
        public static final int sim_close_icon = 2131034118;
        public static final int sim_close_icon_gary = 2131034119;
        public static final int sim_confirm_btn_no = 2131034120;
        public static final int sim_confirm_btn_ok = 2131034121;
        public static final int sim_confirm_top_bg = 2131034122;
        public static final int sim_dialog_topbar = 2131034123;
        public static final int sim_drop_down_icon = 2131034124;
        public static final int sim_edit_bg = 2131034125;
        public static final int sim_eye_open_icon = 2131034126;
        public static final int sim_f_pwd_icon = 2131034127;
        public static final int sim_float_button = 2131034128;
        public static final int sim_float_button_icon = 2131034129;
        public static final int sim_float_gift_icon_f = 2131034130;
        public static final int sim_float_gift_icon_t = 2131034131;
        public static final int sim_float_icon_inleft = 2131034132;
        public static final int sim_float_icon_inright = 2131034133;
        public static final int sim_float_id_icon = 2131034134;
        public static final int sim_float_more_icon_f = 2131034135;
        public static final int sim_float_more_icon_t = 2131034136;
        public static final int sim_float_selector_img_floattitle = 2131034137;
        public static final int sim_float_selector_img_gift = 2131034138;
        public static final int sim_float_selector_img_more = 2131034139;
        public static final int sim_float_selector_img_service = 2131034140;
        public static final int sim_float_selector_img_user = 2131034141;
        public static final int sim_float_selector_txt = 2131034142;
        public static final int sim_float_service_icon_f = 2131034143;
        public static final int sim_float_service_icon_t = 2131034144;
        public static final int sim_float_user_icon_f = 2131034145;
        public static final int sim_float_user_icon_t = 2131034146;
        public static final int sim_gray_btn_bg = 2131034147;
        public static final int sim_loading_in = 2131034148;
        public static final int sim_loading_out = 2131034149;
        public static final int sim_login_bg = 2131034150;
        public static final int sim_login_bg_n = 2131034151;
        public static final int sim_login_change_account_bt = 2131034152;
        public static final int sim_login_pwd_icon = 2131034153;
        public static final int sim_login_user_icon = 2131034154;
        public static final int sim_logo = 2131034155;
        public static final int sim_logo_progress = 2131034156;
        public static final int sim_message_icon = 2131034157;
        public static final int sim_open_eye_icon = 2131034158;
        public static final int sim_phone_icon = 2131034159;
        public static final int sim_sdk_launcher = 2131034160;
        public static final int sim_selector_btn_bg = 2131034161;
        public static final int sim_selector_btn_pure_bg = 2131034162;
        public static final int sim_splash_land = 2131034163;
        public static final int sim_splash_port = 2131034164;
        public static final int sim_update_progressbar = 2131034165;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int mohist_utility_large_pad_min_height = 2130968576;
        public static final int mohist_utility_large_pad_min_width = 2130968577;

        private dimen() {
        }
    }

    public static final class color {
        public static final int background_light_dark = 2130903040;
        public static final int black = 2130903041;
        public static final int colorAccent = 2130903042;
        public static final int colorControlActivated = 2130903043;
        public static final int colorPrimaryDark = 2130903044;
        public static final int colorSplashBackground = 2130903045;
        public static final int colorToolbarText = 2130903046;
        public static final int colorTransparent = 2130903047;
        public static final int defaultDivisionLine = 2130903048;
        public static final int defaultHintText = 2130903049;
        public static final int defaultLinkText = 2130903050;
        public static final int defaultMainText = 2130903051;
        public static final int sim_auxi_color = 2130903052;
        public static final int sim_bg_listview_color_select = 2130903053;
        public static final int sim_black = 2130903054;
        public static final int sim_bule_color = 2130903055;
        public static final int sim_bule_color2 = 2130903056;
        public static final int sim_color_black = 2130903057;
        public static final int sim_color_white = 2130903058;
        public static final int sim_dimgray_color = 2130903059;
        public static final int sim_float_title_color = 2130903060;
        public static final int sim_gray_color = 2130903061;
        public static final int sim_gray_txt_color = 2130903062;
        public static final int sim_line_color = 2130903063;
        public static final int sim_line_color_deep = 2130903064;
        public static final int sim_main_text_color = 2130903065;
        public static final int sim_red_color = 2130903066;
        public static final int switch_blue = 2130903067;
        public static final int w1 = 2130903068;
        public static final int w2 = 2130903069;
        public static final int w3 = 2130903070;
        public static final int w4 = 2130903071;
        public static final int w5 = 2130903072;
        public static final int white = 2130903073;

        private color() {
        }
    }

    public static final class animator {
        public static final int sim_objanima = 2130837504;

        private animator() {
        }
    }

    public static final class anim {
        public static final int sim_fw_left_in = 2130771968;
        public static final int sim_fw_left_out = 2130771969;
        public static final int sim_top_in_anim = 2130771970;
        public static final int sim_top_out_anim = 2130771971;

        private anim() {
        }
    }

    public static final class style {
        public static final int sim_Mdialog = 2131361792;
        public static final int sim_MyCheckBox = 2131361793;
        public static final int sim_MyDialogStyle = 2131361794;
        public static final int sim_common_Mdialog = 2131361795;
        public static final int sim_main_menu_animstyle = 2131361796;
        public static final int sim_progressDialog = 2131361797;
        public static final int sim_sim_top_animstyle = 2131361798;
        public static final int sim_style_pop_text_content = 2131361799;

        private style() {
        }
    }
}
