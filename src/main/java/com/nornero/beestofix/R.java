package com.nornero.beestofix;

public final class R {
    private R() {}
    public static final class anim {
        public static final int ax_button_click_animation = 2130837516;
        public static final int click_animation = 2130771993;
        public static final int fade = 2130771998;
        private anim() {}
    }
    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;
        private array() {}
    }
    public static final class color {
        public static final int backgroundcolor = 2131099678;
        public static final int black = 2131099679;
        public static final int grey_400 = 2131099746;
        public static final int hint = 2131099749;
        public static final int passiveColor = 2131099826;
        public static final int primary = 2131099827;
        public static final int red = 2131099836;
        public static final int semi_transparent_black = 2131099843;
        public static final int statusbar = 2131099844;
        public static final int textColor = 2131099853;
        public static final int white = 2131099856;
        private color() {}
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165263;
        public static final int activity_vertical_margin = 2131165264;
        public static final int desc_padding = 2131165279;
        public static final int dots_height = 2131165328;
        public static final int dots_margin_bottom = 2131165329;
        public static final int fab_margin = 2131165330;
        public static final int img_width_height = 2131165341;
        public static final int nav_header_height = 2131165495;
        public static final int nav_header_vertical_spacing = 2131165496;
        public static final int slide_desc = 2131165513;
        public static final int slide_title = 2131165514;
        private dimen() {}
    }
    public static final class drawable {
        public static final int h_arrow = 2131230834;
        public static final int h_back = 2131230835;
        public static final int h_backk = 2131230836;
        public static final int h_border = 2131230837;
        public static final int h_bottomnavbg = 2131230838;
        public static final int h_bottomsheetbg = 2131230839;
        public static final int h_buttonbg = 2131230840;
        public static final int h_cardview_rounded_bottom = 2131230841;
        public static final int h_chat = 2131230842;
        public static final int h_codescanner = 2131230843;
        public static final int h_contact = 2131230844;
        public static final int h_dashboard = 2131230845;
        public static final int h_downarrow = 2131230846;
        public static final int h_editprofilebackgrnd = 2131230847;
        public static final int h_edittextborder = 2131230848;
        public static final int h_edtprof = 2131230849;
        public static final int h_email = 2131230850;
        public static final int h_emails = 2131230851;
        public static final int h_ic_eye = 2131230852;
        public static final int h_idscan = 2131230853;
        public static final int h_incentivechaticon = 2131230854;
        public static final int h_logo = 2131230855;
        public static final int h_logout = 2131230856;
        public static final int h_nodatafound = 2131230857;
        public static final int h_profile = 2131230858;
        public static final int h_qrcode = 2131230859;
        public static final int h_qrcodescan = 2131230860;
        public static final int h_resetpass = 2131230861;
        public static final int h_reward = 2131230862;
        public static final int h_rounded_button_background = 2131230863;
        public static final int h_successcircle = 2131230864;
        public static final int h_target = 2131230865;
        public static final int h_tndcicon = 2131230866;
        public static final int h_transactions = 2131230867;
        public static final int h_wallet = 2131230868;
        public static final int h_withdraw = 2131230869;
        public static final int homegcircle_ax = 2131230870;
        public static final int ic_launcher_background = 2131230880;
        public static final int paysuccss_ax = 2131230909;
        private drawable() {}
    }
    public static final class font {
        public static final int lato = 2131296256;
        public static final int urbanist = 2131296257;
        private font() {}
    }
    public static final class id {
        public static final int Add = 2131361793;
        public static final int QrId = 2131361799;
        public static final int SelectImage = 2131361802;
        public static final int TotalRetailer = 2131361805;
        public static final int accountNumber = 2131361839;
        public static final int action_home = 2131361851;
        public static final int action_profile = 2131361858;
        public static final int action_scan = 2131361859;
        public static final int action_transactions = 2131361861;
        public static final int adpic = 2131361865;
        public static final int amount = 2131361869;
        public static final int amt = 2131361870;
        public static final int arrow = 2131361871;
        public static final int back = 2131361874;
        public static final int birthday = 2131361882;
        public static final int black_overlay = 2131361883;
        public static final int bottomNavigationView = 2131361886;
        public static final int bottomSheetContainer = 2131361887;
        public static final int cardView = 2131361891;
        public static final int chat = 2131361897;
        public static final int confirmpassword = 2131361908;
        public static final int constraintLayout = 2131361909;
        public static final int contact = 2131361910;
        public static final int contacticon = 2131361911;
        public static final int contractorName = 2131361915;
        public static final int contractorNameLayout = 2131361916;
        public static final int date = 2131361921;
        public static final int dealerName = 2131361923;
        public static final int dealerNameLayout = 2131361924;
        public static final int detailsvisible = 2131361932;
        public static final int email = 2131361939;
        public static final int emailid = 2131361940;
        public static final int filead = 2131361949;
        public static final int forgetPassword = 2131361960;
        public static final int h_idscan = 2131361966;
        public static final int id = 2131361972;
        public static final int ifsc = 2131361974;
        public static final int image = 2131361975;
        public static final int imageView3 = 2131361976;
        public static final int imageVw = 2131361977;
        public static final int include = 2131361978;
        public static final int include5 = 2131361979;
        public static final int ivBackground = 2131361984;
        public static final int labourNumber = 2131361986;
        public static final int labourNumberLayout = 2131361987;
        public static final int layoutDots = 2131361989;
        public static final int layout_viewPager = 2131361990;
        public static final int linearLayout = 2131361994;
        public static final int linearLayout2 = 2131361995;
        public static final int linearLayout21 = 2131361996;
        public static final int linearLayout23 = 2131361997;
        public static final int linearLayout25 = 2131361998;
        public static final int linearLayout3 = 2131361999;
        public static final int linearLayout4 = 2131362000;
        public static final int linearLayout5 = 2131362001;
        public static final int linearLayout8 = 2131362002;
        public static final int loginbtn = 2131362005;
        public static final int loginlink = 2131362006;
        public static final int logout = 2131362007;
        public static final int logouticon = 2131362008;
        public static final int mainContainer = 2131362009;
        public static final int mobileNumber = 2131362015;
        public static final int monthlyCompensastion = 2131362022;
        public static final int monthlyCompensastionLayout = 2131362023;
        public static final int name = 2131362045;
        public static final int newpassword = 2131362050;
        public static final int nodatafndimg = 2131362052;
        public static final int otp = 2131362060;
        public static final int overlay = 2131362062;
        public static final int password = 2131362068;
        public static final int passwordToggle = 2131362069;
        public static final int permanentAddress = 2131362073;
        public static final int phoneNumber = 2131362074;
        public static final int pmob = 2131362076;
        public static final int ppassword = 2131362077;
        public static final int presentAddress = 2131362078;
        public static final int qrcamerabtn = 2131362081;
        public static final int recyclerv = 2131362083;
        public static final int resendotptxt = 2131362084;
        public static final int resetPassword = 2131362085;
        public static final int resetbtn = 2131362086;
        public static final int rewardicon = 2131362087;
        public static final int rotateloading = 2131362091;
        public static final int scaner = 2131362096;
        public static final int scanner_view = 2131362097;
        public static final int scrollView2 = 2131362103;
        public static final int sendOTPbtn = 2131362117;
        public static final int sendRequest = 2131362118;
        public static final int signupbtn = 2131362123;
        public static final int signupredirect = 2131362124;
        public static final int srno = 2131362139;
        public static final int status = 2131362142;
        public static final int suconfirmpasswrd = 2131362147;
        public static final int supasswrd = 2131362148;
        public static final int target = 2131362158;
        public static final int targeticon = 2131362159;
        public static final int tbl = 2131362160;
        public static final int tdate = 2131362161;
        public static final int tdaydateicon = 2131362162;
        public static final int tdprice = 2131362163;
        public static final int termsConditions = 2131362164;
        public static final int textView40 = 2131362173;
        public static final int tndcicon = 2131362183;
        public static final int tndctxt = 2131362184;
        public static final int toolbar = 2131362185;
        public static final int toolbarTittle = 2131362186;
        public static final int totalReward = 2131362189;
        public static final int transid = 2131362191;
        public static final int type = 2131362197;
        public static final int upiId = 2131362202;
        public static final int view_pager_offers = 2131362205;
        public static final int walletAmount = 2131362207;
        public static final int walleticon = 2131362208;
        public static final int whiteLayout1 = 2131362209;
        public static final int whiteLayout2 = 2131362210;
        public static final int whiteLayout3 = 2131362211;
        public static final int whiteLayout4 = 2131362212;
        public static final int withdrawRequest = 2131362214;
        public static final int withdrawalAmount = 2131362215;
        public static final int withdrawlicon = 2131362216;
        private id() {}
    }
    public static final class layout {
        public static final int activity_zxing = 2131558428;
        public static final int bottomsheet = 2131558430;
        public static final int brainworkshadapter = 2131558431;
        public static final int dashboard = 2131558433;
        public static final int forget_password = 2131558449;
        public static final int login = 2131558451;
        public static final int mainactivity = 2131558452;
        public static final int need_help = 2131558481;
        public static final int otpverification = 2131558498;
        public static final int profile_fragment = 2131558499;
        public static final int qrcodescan = 2131558500;
        public static final int resetpassword = 2131558501;
        public static final int scan_activity = 2131558502;
        public static final int scanbyid = 2131558503;
        public static final int signup = 2131558507;
        public static final int signupotp = 2131558508;
        public static final int sliding_add_banner = 2131558509;
        public static final int splash_screen = 2131558510;
        public static final int tndc = 2131558524;
        public static final int toolbar = 2131558525;
        public static final int toolbar2 = 2131558526;
        public static final int transaction_details = 2131558527;
        public static final int transactions = 2131558528;
        public static final int verification = 2131558529;
        public static final int withdrawreq = 2131558530;
        private layout() {}
    }
    public static final class menu {
        public static final int homemenu = 2131623936;
        private menu() {}
    }
    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;
        private mipmap() {}
    }
    public static final class string {
        public static final int app_name = 2131886107;
        public static final int tndc = 2131886173;
        private string() {}
    }
    public static final class style {
        public static final int AppTheme = 2131951623;
        public static final int AppTheme1 = 2131951627;
        public static final int AppTheme_AppBarOverlay = 2131951624;
        public static final int AppTheme_NoActionBar = 2131951625;
        public static final int AppTheme_PopupOverlay = 2131951626;
        public static final int PopupMenuStyle = 2131951865;
        private style() {}
    }
    public static final class xml {
        public static final int file_paths = 2132082688;
        private xml() {}
    }
}
