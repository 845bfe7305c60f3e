/*
 * Defines 911 named int identifiers as public static final fields and nothing else: no methods, no
 * mutable state and no order of calls to respect. The values climb by exactly one from field to
 * field, from 2131361792 for ALT to 2131362702 for zoom, so every number in that span belongs to
 * exactly one name. Fields are listed in ASCII order of their names, which puts uppercase letters
 * before the underscore and the underscore before lowercase letters. Each field is a compile-time
 * constant, so a class that reads one gets the number copied in when that class is compiled, not
 * looked up at run time.
 */
package app.binding;

/**
 * Marked final, so no subclass can extend this type. No constructor is written, so Java supplies a
 * public no-argument one and an instance can be created, though it holds nothing because every
 * member is static. As constant variables, the fields are legal switch case labels. Because all
 * values differ, a switch over several of them compiles without duplicate-label errors; two fields
 * sharing a value would make such a switch fail to compile.
 */
public final class ViewIds {
    /**
     * ALT is the base of the sequence: each later field equals 2131361792 plus its position
     * counted from ALT as zero. For example, button is at position 82, and 2131361792 + 82 =
     * 2131361874, the value it carries. The six all-uppercase names lead the table only because
     * uppercase letters sort before lowercase ones.
     */
    public static final int ALT = 2131361792;
    public static final int CTRL = 2131361793;
    public static final int FUNCTION = 2131361794;
    public static final int META = 2131361795;
    public static final int SHIFT = 2131361796;
    /**
     * SYM at 2131361797 ends the uppercase run, and action0 takes 2131361798 right after it, so a
     * change of naming style does not skip a number.
     */
    public static final int SYM = 2131361797;
    /**
     * action0 (2131361798) precedes action_bar (2131361799) because the digit 0 sorts before the
     * underscore. Ordering compares raw characters rather than words, so a shared prefix keeps
     * names together only while the following characters agree; actions, which continues with s,
     * comes after action_text at 2131361816.
     */
    public static final int action0 = 2131361798;
    public static final int action_bar = 2131361799;
    public static final int action_bar_activity_content = 2131361800;
    public static final int action_bar_container = 2131361801;
    public static final int action_bar_root = 2131361802;
    public static final int action_bar_spinner = 2131361803;
    public static final int action_bar_subtitle = 2131361804;
    public static final int action_bar_title = 2131361805;
    public static final int action_container = 2131361806;
    public static final int action_context_bar = 2131361807;
    public static final int action_divider = 2131361808;
    public static final int action_image = 2131361809;
    public static final int action_menu_divider = 2131361810;
    public static final int action_menu_presenter = 2131361811;
    public static final int action_mode_bar = 2131361812;
    public static final int action_mode_bar_stub = 2131361813;
    public static final int action_mode_close_button = 2131361814;
    public static final int action_text = 2131361815;
    public static final int actions = 2131361816;
    public static final int activity_chooser_view_content = 2131361817;
    /**
     * adView (2131361818) sits before add (2131361819) and adjust_height because uppercase V sorts
     * before lowercase d, the opposite of what a case-blind reading of the names would predict.
     */
    public static final int adView = 2131361818;
    public static final int add = 2131361819;
    public static final int adjust_height = 2131361820;
    public static final int adjust_width = 2131361821;
    public static final int advertiser_txt_view = 2131361822;
    public static final int alertTitle = 2131361823;
    public static final int all = 2131361824;
    public static final int always = 2131361825;
    public static final int appCompatTextView = 2131361826;
    public static final int appLogo = 2131361827;
    public static final int arrow_img_view = 2131361828;
    public static final int async = 2131361829;
    public static final int auto = 2131361830;
    public static final int auto_close_container = 2131361831;
    public static final int auto_close_img_view = 2131361832;
    public static final int auto_close_txt_view = 2131361833;
    public static final int automatic = 2131361834;
    public static final int bakRay = 2131361835;
    /**
     * bannerView (2131361836) comes just before the six underscore names from banner_body to
     * banner_title (2131361837 to 2131361842), because uppercase V sorts below the underscore; the
     * underscore block itself stays unbroken.
     */
    public static final int bannerView = 2131361836;
    public static final int banner_body = 2131361837;
    public static final int banner_container = 2131361838;
    public static final int banner_content_root = 2131361839;
    public static final int banner_image = 2131361840;
    public static final int banner_root = 2131361841;
    public static final int banner_title = 2131361842;
    public static final int barrier = 2131361843;
    public static final int baseline = 2131361844;
    public static final int beginning = 2131361845;
    public static final int blocking = 2131361846;
    public static final int bnGameIsReady = 2131361847;
    public static final int body_scroll = 2131361848;
    public static final int bottom = 2131361849;
    public static final int bottom_container = 2131361850;
    public static final int box_count = 2131361851;
    /**
     * The five browser_actions_ names occupy 2131361852 to 2131361856 in a single run, ordered by
     * the first character that differs after the shared prefix, so header_text comes first and
     * menu_view last.
     */
    public static final int browser_actions_header_text = 2131361852;
    public static final int browser_actions_menu_item_icon = 2131361853;
    public static final int browser_actions_menu_item_text = 2131361854;
    public static final int browser_actions_menu_items = 2131361855;
    public static final int browser_actions_menu_view = 2131361856;
    /**
     * The camel-case btn names run from btnAddAccount at 2131361857 through btnSubmit at
     * 2131361867, eleven values, and the six btn_ names follow from 2131361868 to 2131361873. The
     * two spellings of one prefix form two adjacent runs instead of interleaving, because every
     * uppercase letter sorts before the underscore.
     */
    public static final int btnAddAccount = 2131361857;
    public static final int btnCancel = 2131361858;
    public static final int btnCashBalance = 2131361859;
    public static final int btnHelp = 2131361860;
    public static final int btnLoadFromAccount = 2131361861;
    public static final int btnPull = 2131361862;
    public static final int btnPurchaseFromGoogle = 2131361863;
    public static final int btnPurchaseFrombalance = 2131361864;
    public static final int btnSeeTransaction = 2131361865;
    public static final int btnShareWithIntent = 2131361866;
    public static final int btnSubmit = 2131361867;
    public static final int btn_buy_help = 2131361868;
    public static final int btn_home_play = 2131361869;
    public static final int btn_home_try = 2131361870;
    public static final int btn_leads = 2131361871;
    public static final int btn_reset_password = 2131361872;
    public static final int btn_training = 2131361873;
    public static final int button = 2131361874;
    public static final int buttonPanel = 2131361875;
    public static final int cancel_action = 2131361876;
    public static final int cancel_button = 2131361877;
    public static final int card_content_root = 2131361878;
    public static final int card_root = 2131361879;
    public static final int center = 2131361880;
    public static final int center_horizontal = 2131361881;
    public static final int center_vertical = 2131361882;
    public static final int chains = 2131361883;
    public static final int checkbox = 2131361884;
    public static final int chronometer = 2131361885;
    /**
     * circlePageindicator (2131361886) precedes circles (2131361887) because uppercase P sorts
     * before lowercase s.
     */
    public static final int circlePageindicator = 2131361886;
    public static final int circles = 2131361887;
    /**
     * The cl names form three runs under one prefix: clBottom through clShowAdd hold 2131361888 to
     * 2131361893, the cl_ names follow from 2131361894, and clip_horizontal comes only after
     * cl_answer_4 because the underscore sorts before i.
     */
    public static final int clBottom = 2131361888;
    public static final int clChatPage = 2131361889;
    public static final int clJoinRequest = 2131361890;
    public static final int clMemberItem = 2131361891;
    public static final int clMessageView = 2131361892;
    public static final int clShowAdd = 2131361893;
    public static final int cl_activity_question_live_background_animation = 2131361894;
    public static final int cl_activity_question_training_background_animation = 2131361895;
    /**
     * The four cl_answer_ values are consecutive, 2131361896 to 2131361899, so cl_answer_1 + 3
     * equals cl_answer_4. That arithmetic holds only while no other name sorts between them, and
     * it is the single-digit suffixes that keep them in numeric order.
     */
    public static final int cl_answer_1 = 2131361896;
    public static final int cl_answer_2 = 2131361897;
    public static final int cl_answer_3 = 2131361898;
    public static final int cl_answer_4 = 2131361899;
    public static final int clip_horizontal = 2131361900;
    public static final int clip_vertical = 2131361901;
    public static final int close_img_view = 2131361902;
    public static final int collapseActionView = 2131361903;
    public static final int collapse_button = 2131361904;
    /**
     * column (2131361905) and column_reverse (2131361906) are adjacent because a name always sorts
     * before any longer name that extends it. The same rule puts row before row_reverse and wrap
     * before wrap_reverse, though wrap_content sits between that last pair.
     */
    public static final int column = 2131361905;
    public static final int column_reverse = 2131361906;
    /**
     * The ten names sharing the long prefix that begins here hold 2131361907 to 2131361916 as one
     * unbroken run; column_reverse sorts ahead of them because l precedes m, and confirmation_code
     * follows at 2131361917 because m precedes n.
     */
    public static final int com_facebook_body_frame = 2131361907;
    public static final int com_facebook_button_xout = 2131361908;
    public static final int com_facebook_device_auth_instructions = 2131361909;
    public static final int com_facebook_fragment_container = 2131361910;
    public static final int com_facebook_login_fragment_progress_bar = 2131361911;
    public static final int com_facebook_smart_instructions_0 = 2131361912;
    public static final int com_facebook_smart_instructions_or = 2131361913;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131361914;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131361915;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131361916;
    public static final int confirmation_code = 2131361917;
    public static final int constraintDialog = 2131361918;
    public static final int constraintInnerParent = 2131361919;
    /**
     * container, content and contentPanel hold 2131361920 to 2131361922; container leads because a
     * sorts before e, and content precedes contentPanel as its prefix.
     */
    public static final int container = 2131361920;
    public static final int content = 2131361921;
    public static final int contentPanel = 2131361922;
    public static final int coordinator = 2131361923;
    public static final int crash_reporting_present = 2131361924;
    public static final int custom = 2131361925;
    public static final int customPanel = 2131361926;
    public static final int dark = 2131361927;
    public static final int dataBinding = 2131361928;
    public static final int decor_content_parent = 2131361929;
    public static final int default_activity_button = 2131361930;
    public static final int design_bottom_sheet = 2131361931;
    public static final int design_menu_item_action_area = 2131361932;
    public static final int design_menu_item_action_area_stub = 2131361933;
    public static final int design_menu_item_text = 2131361934;
    public static final int design_navigation_view = 2131361935;
    public static final int dimensions = 2131361936;
    public static final int direct = 2131361937;
    public static final int disableHome = 2131361938;
    public static final int display_always = 2131361939;
    public static final int dividerHeader = 2131361940;
    public static final int dividerRequestTitle = 2131361941;
    public static final int dividerTitle = 2131361942;
    public static final int dottedView = 2131361943;
    public static final int dummy_click_view = 2131361944;
    /**
     * The ed names break at a lowercase letter: edAccountNumber to edSwift hold 2131361945 to
     * 2131361954, edit_query takes 2131361955 because i sorts after every uppercase letter, and
     * the five edt names follow from 2131361956 to 2131361960.
     */
    public static final int edAccountNumber = 2131361945;
    public static final int edBankName = 2131361946;
    public static final int edBranch = 2131361947;
    public static final int edFromUserCode = 2131361948;
    public static final int edFullName = 2131361949;
    public static final int edIban = 2131361950;
    public static final int edInputBalance = 2131361951;
    public static final int edPaypalEmail = 2131361952;
    public static final int edPhone = 2131361953;
    public static final int edSwift = 2131361954;
    public static final int edit_query = 2131361955;
    public static final int edtDeviceModel = 2131361956;
    public static final int edtMessage = 2131361957;
    public static final int edtName = 2131361958;
    public static final int edtTeamName = 2131361959;
    public static final int edtUserCode = 2131361960;
    public static final int email_login_form = 2131361961;
    public static final int end = 2131361962;
    public static final int end_card_container = 2131361963;
    public static final int end_padder = 2131361964;
    public static final int enterAlways = 2131361965;
    public static final int enterAlwaysCollapsed = 2131361966;
    /**
     * etEmail (2131361967) and etemail (2131361972) are two separate constants whose names differ
     * only in the case of one letter. Four names sort between them, so picking the wrong spelling
     * yields a different number rather than a compile error; Java allows both because field names
     * are case-sensitive.
     */
    public static final int etEmail = 2131361967;
    public static final int etMessage = 2131361968;
    public static final int etPassword = 2131361969;
    public static final int etPhone = 2131361970;
    public static final int etUsername = 2131361971;
    public static final int etemail = 2131361972;
    /**
     * etusername (2131361973) is likewise distinct from etUsername (2131361971), two places apart
     * with etemail between them, and each number maps back to only its own name.
     */
    public static final int etusername = 2131361973;
    public static final int exitUntilCollapsed = 2131361974;
    /**
     * The exo_ names form one run of twenty-one values, from 2131361975 for exo_artwork to
     * 2131361995 for exo_track_selection_view. They are in plain alphabetical order, so exo_pause
     * (2131361985) precedes exo_play (2131361986).
     */
    public static final int exo_artwork = 2131361975;
    public static final int exo_buffering = 2131361976;
    public static final int exo_content_frame = 2131361977;
    public static final int exo_controller = 2131361978;
    public static final int exo_controller_placeholder = 2131361979;
    public static final int exo_duration = 2131361980;
    public static final int exo_error_message = 2131361981;
    public static final int exo_ffwd = 2131361982;
    public static final int exo_next = 2131361983;
    public static final int exo_overlay = 2131361984;
    public static final int exo_pause = 2131361985;
    public static final int exo_play = 2131361986;
    public static final int exo_position = 2131361987;
    public static final int exo_prev = 2131361988;
    public static final int exo_progress = 2131361989;
    public static final int exo_repeat_toggle = 2131361990;
    public static final int exo_rew = 2131361991;
    public static final int exo_shuffle = 2131361992;
    public static final int exo_shutter = 2131361993;
    public static final int exo_subtitles = 2131361994;
    public static final int exo_track_selection_view = 2131361995;
    public static final int expand_activities_button = 2131361996;
    public static final int expanded_menu = 2131361997;
    /**
     * fill (2131361998) is followed by fill_horizontal, fill_vertical and then filled; filled
     * lands last because the underscore sorts before d, so the four values run from 2131361998 to
     * 2131362001.
     */
    public static final int fill = 2131361998;
    public static final int fill_horizontal = 2131361999;
    public static final int fill_vertical = 2131362000;
    public static final int filled = 2131362001;
    public static final int fit = 2131362002;
    public static final int fixed = 2131362003;
    public static final int fixed_height = 2131362004;
    public static final int fixed_width = 2131362005;
    /**
     * flex_end (2131362006) precedes flex_start (2131362007) because e sorts before s. The bare
     * names end and start are far apart, at 2131361962 and 2131362431, because each sorts among
     * all names beginning with its own letter.
     */
    public static final int flex_end = 2131362006;
    public static final int flex_start = 2131362007;
    public static final int forever = 2131362008;
    public static final int frameContainer = 2131362009;
    public static final int ghost_view = 2131362010;
    public static final int gifImageView = 2131362011;
    public static final int give_us_a_review_landmine_button = 2131362012;
    public static final int give_us_a_review_landmine_main_layout = 2131362013;
    public static final int give_us_a_review_landmine_text_1 = 2131362014;
    public static final int give_us_a_review_landmine_text_2 = 2131362015;
    public static final int glide_custom_view_target_tag = 2131362016;
    /**
     * The gmts_ names fill twenty-seven consecutive values, from 2131362017 for gmts_action_button
     * to 2131362043 for gmts_toolbar; gone follows at 2131362044 because m sorts before o.
     */
    public static final int gmts_action_button = 2131362017;
    public static final int gmts_ad_view_frame = 2131362018;
    public static final int gmts_caption_image = 2131362019;
    public static final int gmts_caption_label = 2131362020;
    public static final int gmts_captions_container = 2131362021;
    public static final int gmts_check_image = 2131362022;
    public static final int gmts_checkbox = 2131362023;
    public static final int gmts_confirmation_text = 2131362024;
    public static final int gmts_container = 2131362025;
    public static final int gmts_content = 2131362026;
    public static final int gmts_content_view = 2131362027;
    public static final int gmts_detail_text = 2131362028;
    public static final int gmts_disclaimer_body = 2131362029;
    public static final int gmts_header_image = 2131362030;
    public static final int gmts_header_title = 2131362031;
    public static final int gmts_image_view = 2131362032;
    public static final int gmts_load_ads = 2131362033;
    public static final int gmts_main_toolbar = 2131362034;
    public static final int gmts_native_assets = 2131362035;
    public static final int gmts_pager = 2131362036;
    public static final int gmts_recycler = 2131362037;
    public static final int gmts_search = 2131362038;
    public static final int gmts_search_view = 2131362039;
    public static final int gmts_secondary_toolbar = 2131362040;
    public static final int gmts_tab = 2131362041;
    public static final int gmts_title_text = 2131362042;
    public static final int gmts_toolbar = 2131362043;
    public static final int gone = 2131362044;
    public static final int grandGameView = 2131362045;
    /**
     * groupAccept (2131362046) is one of five names ending in Accept whose values are far apart:
     * imgAccept is 2131362077, tvAccept 2131362479, txtAccept 2131362584 and viewAccept
     * 2131362681. Placement comes from the prefix, so the suffix gives no hint of where a value
     * lies.
     */
    public static final int groupAccept = 2131362046;
    public static final int groupAddMember = 2131362047;
    public static final int groupCancel = 2131362048;
    public static final int group_divider = 2131362049;
    public static final int groups = 2131362050;
    /**
     * guideLine (2131362051) and guideline (2131362052) differ only in the case of L and are
     * adjacent because no other name sorts between them. Each is its own constant, and using the
     * other spelling compiles without complaint but yields the other number.
     */
    public static final int guideLine = 2131362051;
    public static final int guideline = 2131362052;
    public static final int hintView = 2131362053;
    public static final int home = 2131362054;
    public static final int homeAsUp = 2131362055;
    public static final int icon = 2131362056;
    public static final int icon_group = 2131362057;
    public static final int icon_only = 2131362058;
    public static final int ifRoom = 2131362059;
    /**
     * The nine il names run from ilContinue at 2131362060 to ilWrongAnswer at 2131362068. The
     * digit in ilQuestion1 sorts before the capital A of ilQuestionAssist, which in turn precedes
     * ilQuestionVideo.
     */
    public static final int ilContinue = 2131362060;
    public static final int ilDialogHandle = 2131362061;
    public static final int ilQuestion1 = 2131362062;
    public static final int ilQuestionAssist = 2131362063;
    public static final int ilQuestionVideo = 2131362064;
    public static final int ilReportProblem = 2131362065;
    public static final int ilToolbar = 2131362066;
    public static final int ilTrainingDone = 2131362067;
    public static final int ilWrongAnswer = 2131362068;
    public static final int image = 2131362069;
    /**
     * imageView (2131362070), imageView2 (2131362071) and imageViewRank (2131362072) keep prefix
     * order, because a name precedes its extensions and the digit 2 sorts before R. image_view
     * (2131362075) is a separate constant three places later, after image_content_root and
     * image_root.
     */
    public static final int imageView = 2131362070;
    public static final int imageView2 = 2131362071;
    public static final int imageViewRank = 2131362072;
    public static final int image_content_root = 2131362073;
    public static final int image_root = 2131362074;
    public static final int image_view = 2131362075;
    /**
     * The img names span fifty-four values, from img1 at 2131362076 through imgWinnerHeader at
     * 2131362129; img1 leads because a digit sorts before every letter.
     */
    public static final int img1 = 2131362076;
    public static final int imgAccept = 2131362077;
    public static final int imgAddMember = 2131362078;
    public static final int imgAddUser = 2131362079;
    public static final int imgAddUserTen = 2131362080;
    public static final int imgBrain = 2131362081;
    public static final int imgCancel = 2131362082;
    public static final int imgCenterGrandGame = 2131362083;
    public static final int imgCloseHintView = 2131362084;
    public static final int imgCountDownTitle = 2131362085;
    public static final int imgCounter = 2131362086;
    public static final int imgCrown = 2131362087;
    public static final int imgDamnIt = 2131362088;
    public static final int imgEdit = 2131362089;
    public static final int imgEndStars = 2131362090;
    public static final int imgEventMember = 2131362091;
    public static final int imgGiftBox = 2131362092;
    public static final int imgGraph = 2131362093;
    public static final int imgGreen = 2131362094;
    public static final int imgGroup = 2131362095;
    public static final int imgGroupIcon = 2131362096;
    public static final int imgGroupPhoto = 2131362097;
    public static final int imgHeaderTextGrandGame = 2131362098;
    public static final int imgHint = 2131362099;
    /**
     * A number maps back to its name by subtracting the base. For example, 2131362100 minus
     * 2131361792 is 308, and the field at position 308 counting from ALT is imgInfo. The class
     * keeps no reverse table, so any such mapping has to be built by the caller.
     */
    public static final int imgInfo = 2131362100;
    public static final int imgJoinUsNextTime = 2131362101;
    public static final int imgLeftArrow = 2131362102;
    public static final int imgLogo = 2131362103;
    public static final int imgMoney = 2131362104;
    public static final int imgMultipleWinnersHelp = 2131362105;
    public static final int imgNoWinnerLabel = 2131362106;
    public static final int imgNotOver = 2131362107;
    public static final int imgPerson = 2131362108;
    public static final int imgPlus = 2131362109;
    public static final int imgRankLogo = 2131362110;
    public static final int imgRemoveMember = 2131362111;
    public static final int imgRemoveTwoMultipleWinners = 2131362112;
    public static final int imgSecondRound = 2131362113;
    public static final int imgSorry = 2131362114;
    public static final int imgStalin = 2131362115;
    public static final int imgStar = 2131362116;
    public static final int imgStartStars = 2131362117;
    public static final int imgStartUndecidedEnd = 2131362118;
    public static final int imgStartUndecidedStart = 2131362119;
    public static final int imgSteveJobs = 2131362120;
    public static final int imgTabGroup = 2131362121;
    public static final int imgTabGroupList = 2131362122;
    public static final int imgTabMessage = 2131362123;
    public static final int imgTeamRank = 2131362124;
    public static final int imgTeamUser = 2131362125;
    public static final int imgUpcomingEvent = 2131362126;
    public static final int imgUserProfile = 2131362127;
    public static final int imgUserProfileBg = 2131362128;
    public static final int imgWinnerHeader = 2131362129;
    /**
     * info (2131362130) sits far from imgInfo (2131362100) and ivInfo (2131362162); the prefix
     * decides placement, so the three share a word but not a neighbourhood.
     */
    public static final int info = 2131362130;
    public static final int inline = 2131362131;
    public static final int invisible = 2131362132;
    public static final int italic = 2131362133;
    public static final int item_touch_helper_previous_elevation = 2131362134;
    /**
     * The iv names occupy sixty-three values from ivActionBar at 2131362135 to
     * ivWrongsAnswerCircle at 2131362197, and the ten iv_ names follow from 2131362198 to
     * 2131362207. As elsewhere, the camel-case run ends before the underscore run begins.
     */
    public static final int ivActionBar = 2131362135;
    public static final int ivAds = 2131362136;
    public static final int ivAdsGrandGame = 2131362137;
    public static final int ivBack = 2131362138;
    public static final int ivBackGrandGame = 2131362139;
    public static final int ivBottomHandle = 2131362140;
    public static final int ivCenterFirst = 2131362141;
    public static final int ivCenterHandle = 2131362142;
    public static final int ivCenterSecond = 2131362143;
    public static final int ivClose = 2131362144;
    public static final int ivCongrats = 2131362145;
    public static final int ivCongratsPup = 2131362146;
    public static final int ivCountdownBack = 2131362147;
    public static final int ivDelete = 2131362148;
    public static final int ivDisabled = 2131362149;
    public static final int ivErrorAnswer = 2131362150;
    public static final int ivEventNotification1 = 2131362151;
    public static final int ivFill = 2131362152;
    public static final int ivFillAnimation = 2131362153;
    /**
     * ivGift1, ivGift2 and ivGift3 are consecutive, 2131362154 to 2131362156, so ivGift1 + n - 1
     * gives the nth of them for n from 1 to 3. A name ending in 10 would sort between ivGift1 and
     * ivGift2 and break that arithmetic.
     */
    public static final int ivGift1 = 2131362154;
    public static final int ivGift2 = 2131362155;
    public static final int ivGift3 = 2131362156;
    public static final int ivGradientBack = 2131362157;
    public static final int ivGroupRedDot = 2131362158;
    public static final int ivHandleBg = 2131362159;
    public static final int ivHelpType = 2131362160;
    public static final int ivImgProgress = 2131362161;
    public static final int ivInfo = 2131362162;
    public static final int ivInvite = 2131362163;
    public static final int ivLeftBolt = 2131362164;
    public static final int ivLogo = 2131362165;
    public static final int ivMainStartAudio = 2131362166;
    public static final int ivMainStopAudio = 2131362167;
    /**
     * The five ivNormal names are in alphabetical rather than ordinal order: First is 2131362168,
     * Five 2131362169, Four 2131362170, Second 2131362171 and Third 2131362172. Code that steps
     * through them by rank cannot add an offset to ivNormalFirst and must name each field.
     */
    public static final int ivNormalFirst = 2131362168;
    public static final int ivNormalFive = 2131362169;
    public static final int ivNormalFour = 2131362170;
    public static final int ivNormalSecond = 2131362171;
    public static final int ivNormalThird = 2131362172;
    /**
     * ivRay (2131362173) opens eight names with that prefix, ending with ivRayWinnerNoUse at
     * 2131362180; the bare name sorts first because it is a prefix of all the others.
     */
    public static final int ivRay = 2131362173;
    public static final int ivRayNoWinners = 2131362174;
    public static final int ivRayRank = 2131362175;
    public static final int ivRayReportProblem = 2131362176;
    public static final int ivRayUndecided = 2131362177;
    public static final int ivRayVideo = 2131362178;
    public static final int ivRayWinner = 2131362179;
    public static final int ivRayWinnerNoUse = 2131362180;
    public static final int ivRightBolt = 2131362181;
    public static final int ivShowCalender = 2131362182;
    public static final int ivShowNotificationEnabled = 2131362183;
    public static final int ivSkipping = 2131362184;
    public static final int ivSplash = 2131362185;
    public static final int ivStarCenter = 2131362186;
    public static final int ivStarLeft = 2131362187;
    public static final int ivStarRight = 2131362188;
    public static final int ivStartAudio = 2131362189;
    public static final int ivStopAudio = 2131362190;
    public static final int ivTitle = 2131362191;
    public static final int ivTopHandle = 2131362192;
    public static final int ivUser = 2131362193;
    public static final int ivWinnerCelebration = 2131362194;
    public static final int ivWithFacebook = 2131362195;
    public static final int ivWithGoogle = 2131362196;
    public static final int ivWrongsAnswerCircle = 2131362197;
    /**
     * iv_group_icon (2131362198) is distinct from imgGroupIcon (2131362096) and relGroupIcon
     * (2131362353); names built from the same words under different prefixes each hold their own
     * value.
     */
    public static final int iv_group_icon = 2131362198;
    public static final int iv_header = 2131362199;
    public static final int iv_help_life = 2131362200;
    public static final int iv_help_move_two = 2131362201;
    public static final int iv_home_main = 2131362202;
    public static final int iv_menu = 2131362203;
    public static final int iv_players_count = 2131362204;
    public static final int iv_profile_image = 2131362205;
    public static final int iv_rank_image = 2131362206;
    public static final int iv_sign_up_add_photo = 2131362207;
    public static final int labeled = 2131362208;
    public static final int large = 2131362209;
    public static final int largeLabel = 2131362210;
    public static final int layoutShare = 2131362211;
    public static final int layout_2 = 2131362212;
    public static final int layout_3 = 2131362213;
    public static final int layout_5 = 2131362214;
    public static final int left = 2131362215;
    public static final int light = 2131362216;
    /**
     * The lin names run from linBalance at 2131362217 to linWhite at 2131362260. line1 follows at
     * 2131362261 because uppercase W sorts before lowercase e, so line1 and line3 fall outside
     * that run even though they share its first three letters.
     */
    public static final int linBalance = 2131362217;
    public static final int linBottom = 2131362218;
    public static final int linChild = 2131362219;
    public static final int linContent = 2131362220;
    public static final int linCountDown = 2131362221;
    public static final int linCountDownTimer = 2131362222;
    public static final int linDefaultMode = 2131362223;
    public static final int linEditMode = 2131362224;
    public static final int linEvent1 = 2131362225;
    public static final int linEvents = 2131362226;
    public static final int linGameText = 2131362227;
    public static final int linGameText1 = 2131362228;
    public static final int linHeader = 2131362229;
    /**
     * Numeric suffixes sort as text: linHeart1 is 2131362230, linHeart10 is 2131362231 and
     * linHeart5 is 2131362232, so 10 lands between 1 and 5. None of these triples can be indexed
     * by adding a count to the first value.
     */
    public static final int linHeart1 = 2131362230;
    public static final int linHeart10 = 2131362231;
    public static final int linHeart5 = 2131362232;
    public static final int linHideKeyboard = 2131362233;
    public static final int linLeftTouch = 2131362234;
    public static final int linNoInternet = 2131362235;
    public static final int linNoInternetLegal = 2131362236;
    public static final int linNoInternetQP = 2131362237;
    public static final int linOne = 2131362238;
    public static final int linOtherLayout = 2131362239;
    public static final int linParent = 2131362240;
    public static final int linPrivacy = 2131362241;
    public static final int linQuestion = 2131362242;
    /**
     * linRemoveTwo1, linRemoveTwo10 and linRemoveTwo5 hold 2131362243, 2131362244 and 2131362245,
     * in that same text order.
     */
    public static final int linRemoveTwo1 = 2131362243;
    public static final int linRemoveTwo10 = 2131362244;
    public static final int linRemoveTwo5 = 2131362245;
    public static final int linRightBolt = 2131362246;
    public static final int linRightTouch = 2131362247;
    public static final int linSelectCountry = 2131362248;
    public static final int linSelectCurrency = 2131362249;
    /**
     * linSkip1 (2131362250), linSkip10 (2131362251) and linSkip5 (2131362252) follow the same text
     * order, so code mapping the counts 1, 5 and 10 to these ids has to list each pairing
     * explicitly.
     */
    public static final int linSkip1 = 2131362250;
    public static final int linSkip10 = 2131362251;
    public static final int linSkip5 = 2131362252;
    public static final int linStars = 2131362253;
    public static final int linUserDetail1 = 2131362254;
    public static final int linUserDetail2 = 2131362255;
    public static final int linUserDetail3 = 2131362256;
    public static final int linUserDetail4 = 2131362257;
    public static final int linUserList = 2131362258;
    public static final int linValues = 2131362259;
    public static final int linWhite = 2131362260;
    public static final int line1 = 2131362261;
    public static final int line3 = 2131362262;
    public static final int lineBottom = 2131362263;
    public static final int lineChart = 2131362264;
    public static final int listMode = 2131362265;
    public static final int listView = 2131362266;
    public static final int list_item = 2131362267;
    /**
     * The ll names cover ten values, from llAnswer at 2131362268 to llWinnerCelebration at
     * 2131362277. Within them, llHelpSkip (2131362271) precedes llHelp_2_2 (2131362272) because
     * uppercase S sorts below the underscore.
     */
    public static final int llAnswer = 2131362268;
    public static final int llAssistLife = 2131362269;
    public static final int llEventTime = 2131362270;
    public static final int llHelpSkip = 2131362271;
    public static final int llHelp_2_2 = 2131362272;
    public static final int llMenuProfile = 2131362273;
    public static final int llRanking = 2131362274;
    public static final int llStar = 2131362275;
    public static final int llUserStatic = 2131362276;
    public static final int llWinnerCelebration = 2131362277;
    public static final int login_progress = 2131362278;
    public static final int ly_header = 2131362279;
    public static final int mainView = 2131362280;
    public static final int masked = 2131362281;
    public static final int material = 2131362282;
    public static final int media_actions = 2131362283;
    public static final int mediacontroller_progress = 2131362284;
    public static final int message = 2131362285;
    public static final int message_body = 2131362286;
    public static final int message_title = 2131362287;
    public static final int messenger_send_button = 2131362288;
    public static final int middle = 2131362289;
    public static final int mini = 2131362290;
    public static final int modal_content_root = 2131362291;
    public static final int modal_root = 2131362292;
    public static final int mtrl_child_content_container = 2131362293;
    public static final int mtrl_internal_children_alpha_tag = 2131362294;
    public static final int multiply = 2131362295;
    public static final int mute_img_view = 2131362296;
    public static final int navigation_header_container = 2131362297;
    public static final int nestedScrollView = 2131362298;
    public static final int never = 2131362299;
    public static final int never_display = 2131362300;
    public static final int noWinnersView = 2131362301;
    /**
     * none holds 2131362302 like any other entry. It is not zero, so code that treats 0 as meaning
     * no identifier will not match it, and a check for this constant must compare against its own
     * value.
     */
    public static final int none = 2131362302;
    public static final int normal = 2131362303;
    public static final int normalView = 2131362304;
    public static final int notification_background = 2131362305;
    public static final int notification_main_column = 2131362306;
    public static final int notification_main_column_container = 2131362307;
    public static final int notification_text = 2131362308;
    public static final int notification_title = 2131362309;
    /**
     * nowrap (2131362310) is far from wrap (2131362699) and wrap_reverse (2131362701) because n
     * and w start different parts of the table, so related-looking names carry no numeric
     * relation.
     */
    public static final int nowrap = 2131362310;
    public static final int onAttachStateChangeListener = 2131362311;
    public static final int onDateChanged = 2131362312;
    public static final int one = 2131362313;
    public static final int open_graph = 2131362314;
    public static final int outline = 2131362315;
    public static final int packed = 2131362316;
    public static final int page = 2131362317;
    public static final int parallax = 2131362318;
    public static final int parent = 2131362319;
    public static final int parentPanel = 2131362320;
    public static final int parent_matrix = 2131362321;
    /**
     * pbProfile (2131362322) and pbQuestion (2131362323) precede pb_reset_password (2131362324)
     * because uppercase sorts below the underscore; percent follows because b sorts before e.
     */
    public static final int pbProfile = 2131362322;
    public static final int pbQuestion = 2131362323;
    public static final int pb_reset_password = 2131362324;
    public static final int percent = 2131362325;
    public static final int pin = 2131362326;
    public static final int primary_button = 2131362327;
    /**
     * progressBar (2131362328) and progress_bar (2131362331) are separate constants three places
     * apart, with progressBarAll and progressBarImageUpload between them. Choosing a spelling
     * chooses a number, and nothing ties the two together.
     */
    public static final int progressBar = 2131362328;
    public static final int progressBarAll = 2131362329;
    public static final int progressBarImageUpload = 2131362330;
    public static final int progress_bar = 2131362331;
    public static final int progress_circular = 2131362332;
    public static final int progress_horizontal = 2131362333;
    public static final int prsBar = 2131362334;
    public static final int pullChatHistory = 2131362335;
    /**
     * The two rBtn names (2131362336 and 2131362337) precede radio (2131362338) because uppercase
     * B sorts before lowercase a, so a case-blind reading would expect radio first.
     */
    public static final int rBtnOther = 2131362336;
    public static final int rBtnPaypal = 2131362337;
    public static final int radio = 2131362338;
    /**
     * The six recycle names run from 2131362339 to 2131362344, and recyclerView comes after them
     * at 2131362345 because the uppercase letter following recycle in each of the six sorts before
     * lowercase r. recyclerViewUser follows at 2131362346.
     */
    public static final int recycleChooseTeamList = 2131362339;
    public static final int recycleOtherTeamList = 2131362340;
    public static final int recycleReceiveList = 2131362341;
    public static final int recycleRequestList = 2131362342;
    public static final int recycleSentList = 2131362343;
    public static final int recycleTeamMemberList = 2131362344;
    public static final int recyclerView = 2131362345;
    public static final int recyclerViewUser = 2131362346;
    /**
     * The rel names fill sixteen values, from relAds at 2131362347 to relViewPagerContainer at
     * 2131362362. relAds, relAdsGrandGame and relAdsHome are consecutive because both longer names
     * extend relAds and G sorts before H.
     */
    public static final int relAds = 2131362347;
    public static final int relAdsGrandGame = 2131362348;
    public static final int relAdsHome = 2131362349;
    public static final int relBottom = 2131362350;
    public static final int relEventTime = 2131362351;
    public static final int relGift = 2131362352;
    public static final int relGroupIcon = 2131362353;
    public static final int relHome = 2131362354;
    public static final int relParent = 2131362355;
    public static final int relTeamDetail = 2131362356;
    public static final int relTime = 2131362357;
    public static final int relTitleView = 2131362358;
    public static final int relTutorial = 2131362359;
    public static final int relTutorialBackground = 2131362360;
    public static final int relVideoTutorial = 2131362361;
    public static final int relViewPagerContainer = 2131362362;
    public static final int rewind_img_view = 2131362363;
    public static final int right = 2131362364;
    public static final int right_icon = 2131362365;
    public static final int right_side = 2131362366;
    public static final int ring = 2131362367;
    /**
     * The five rl names hold 2131362368 to 2131362372, from rlGameIsReady to rlWarmUpGrandGame;
     * rlWarmUp precedes rlWarmUpGrandGame as its prefix.
     */
    public static final int rlGameIsReady = 2131362368;
    public static final int rlLegal = 2131362369;
    public static final int rlQuizProfile = 2131362370;
    public static final int rlWarmUp = 2131362371;
    public static final int rlWarmUpGrandGame = 2131362372;
    public static final int root = 2131362373;
    public static final int rootView = 2131362374;
    public static final int row = 2131362375;
    public static final int row_reverse = 2131362376;
    /**
     * The seven rv names are consecutive, from 2131362377 for rvAll to 2131362383 for rvWinner, so
     * an index i from 0 to 6 maps to 2131362377 + i only while the table stays as written.
     */
    public static final int rvAll = 2131362377;
    public static final int rvCalender = 2131362378;
    public static final int rvChatList = 2131362379;
    public static final int rvRank = 2131362380;
    public static final int rvTransaction = 2131362381;
    public static final int rvWeekly = 2131362382;
    public static final int rvWinner = 2131362383;
    /**
     * The three save_ names hold 2131362384 to 2131362386, ordered by the words after the prefix:
     * image_matrix, non_transition_alpha, scale_type.
     */
    public static final int save_image_matrix = 2131362384;
    public static final int save_non_transition_alpha = 2131362385;
    public static final int save_scale_type = 2131362386;
    public static final int screen = 2131362387;
    public static final int scroll = 2131362388;
    public static final int scrollIndicatorDown = 2131362389;
    public static final int scrollIndicatorUp = 2131362390;
    public static final int scrollView = 2131362391;
    public static final int scrollable = 2131362392;
    /**
     * The ten search_ names take 2131362393 to 2131362402 in one run, with search_badge first and
     * search_voice_btn last; secondary_button follows at 2131362403 because a sorts before c.
     */
    public static final int search_badge = 2131362393;
    public static final int search_bar = 2131362394;
    public static final int search_button = 2131362395;
    public static final int search_close_btn = 2131362396;
    public static final int search_edit_frame = 2131362397;
    public static final int search_go_btn = 2131362398;
    public static final int search_mag_icon = 2131362399;
    public static final int search_plate = 2131362400;
    public static final int search_src_text = 2131362401;
    public static final int search_voice_btn = 2131362402;
    public static final int secondary_button = 2131362403;
    public static final int select_dialog_listview = 2131362404;
    public static final int selected = 2131362405;
    public static final int shortcut = 2131362406;
    public static final int showCustom = 2131362407;
    public static final int showHome = 2131362408;
    public static final int showTitle = 2131362409;
    public static final int skip_img_view = 2131362410;
    public static final int small = 2131362411;
    public static final int smallLabel = 2131362412;
    public static final int smartisan = 2131362413;
    public static final int snackbar_action = 2131362414;
    public static final int snackbar_text = 2131362415;
    public static final int snap = 2131362416;
    public static final int snapMargins = 2131362417;
    /**
     * space_around, space_between and space_evenly hold 2131362418 to 2131362420; spacer comes
     * next at 2131362421 because the underscore sorts before r.
     */
    public static final int space_around = 2131362418;
    public static final int space_between = 2131362419;
    public static final int space_evenly = 2131362420;
    public static final int spacer = 2131362421;
    public static final int split_action_bar = 2131362422;
    public static final int spnSelectCountry = 2131362423;
    public static final int spnSelectCurrency = 2131362424;
    public static final int spread = 2131362425;
    public static final int spread_inside = 2131362426;
    /**
     * src_atop, src_in and src_over are consecutive, 2131362427 to 2131362429, ordered by the text
     * after src_.
     */
    public static final int src_atop = 2131362427;
    public static final int src_in = 2131362428;
    public static final int src_over = 2131362429;
    public static final int standard = 2131362430;
    public static final int start = 2131362431;
    public static final int status_bar_latest_event_content = 2131362432;
    public static final int stretch = 2131362433;
    public static final int submenuarrow = 2131362434;
    public static final int submit_area = 2131362435;
    public static final int surface_view = 2131362436;
    public static final int svQuestionView = 2131362437;
    public static final int tabLayout = 2131362438;
    public static final int tabMode = 2131362439;
    public static final int tabviewGroup = 2131362440;
    /**
     * The three tag_ names are consecutive, 2131362441 to 2131362443; tag_transition_group sorts
     * before the two tag_unhandled_ names because t precedes u.
     */
    public static final int tag_transition_group = 2131362441;
    public static final int tag_unhandled_key_event_manager = 2131362442;
    public static final int tag_unhandled_key_listeners = 2131362443;
    public static final int tbMain = 2131362444;
    /**
     * text (2131362445) is followed by text2, the textSpacer, textStart and textView names, then
     * textWatcher at 2131362453, text_input_password_toggle at 2131362454 and the three textinput_
     * names from 2131362455. The order of uppercase, then underscore, then lowercase explains each
     * step.
     */
    public static final int text = 2131362445;
    public static final int text2 = 2131362446;
    public static final int textSpacerNoButtons = 2131362447;
    public static final int textSpacerNoTitle = 2131362448;
    public static final int textStart = 2131362449;
    public static final int textView = 2131362450;
    public static final int textViewRankDescription = 2131362451;
    public static final int textViewSendGift = 2131362452;
    public static final int textWatcher = 2131362453;
    public static final int text_input_password_toggle = 2131362454;
    public static final int textinput_counter = 2131362455;
    public static final int textinput_error = 2131362456;
    public static final int textinput_helper_text = 2131362457;
    public static final int texture_view = 2131362458;
    /**
     * time (2131362459), time_current (2131362460) and timestamp (2131362461) are adjacent;
     * time_current precedes timestamp because the underscore sorts before s.
     */
    public static final int time = 2131362459;
    public static final int time_current = 2131362460;
    public static final int timestamp = 2131362461;
    public static final int title = 2131362462;
    public static final int titleDividerNoCustom = 2131362463;
    public static final int title_template = 2131362464;
    public static final int title_txt_view = 2131362465;
    public static final int tlRanking = 2131362466;
    public static final int tmp = 2131362467;
    public static final int top = 2131362468;
    public static final int topPanel = 2131362469;
    public static final int top_container = 2131362470;
    public static final int touch_outside = 2131362471;
    /**
     * The five transition_ names hold 2131362472 to 2131362476; transition_scene_layoutid_cache
     * and transition_transform close the run because s and t follow c, l and p.
     */
    public static final int transition_current_scene = 2131362472;
    public static final int transition_layout_save = 2131362473;
    public static final int transition_position = 2131362474;
    public static final int transition_scene_layoutid_cache = 2131362475;
    public static final int transition_transform = 2131362476;
    public static final int transparentView = 2131362477;
    public static final int triangle = 2131362478;
    /**
     * The camel-case tv names span seventy values, from tvAccept at 2131362479 to
     * tvWrongAnswerUseHeart at 2131362548, and the thirty tv_ names follow from 2131362549 to
     * 2131362578.
     */
    public static final int tvAccept = 2131362479;
    public static final int tvActionBar = 2131362480;
    public static final int tvAnswer = 2131362481;
    public static final int tvAnswersNo = 2131362482;
    public static final int tvBottom1GrandGame = 2131362483;
    public static final int tvBottom2GrandGame = 2131362484;
    public static final int tvContgratulation = 2131362485;
    public static final int tvContinue = 2131362486;
    public static final int tvCountDown = 2131362487;
    /**
     * tvCountDownHours, tvCountDownMinutes and tvCountDownSeconds are consecutive, 2131362488 to
     * 2131362490, in an alphabetical order that also matches hours, minutes and seconds.
     * tvCountDown itself precedes them at 2131362487, and tvCountDownTitle follows at 2131362491.
     */
    public static final int tvCountDownHours = 2131362488;
    public static final int tvCountDownMinutes = 2131362489;
    public static final int tvCountDownSeconds = 2131362490;
    public static final int tvCountDownTitle = 2131362491;
    public static final int tvCreateNow = 2131362492;
    public static final int tvFirstWarmUp = 2131362493;
    public static final int tvFirstWarmUpOne = 2131362494;
    public static final int tvFirstWarmUpThree = 2131362495;
    public static final int tvForgot = 2131362496;
    public static final int tvGameIsStarted = 2131362497;
    public static final int tvHeader = 2131362498;
    public static final int tvHelpCount = 2131362499;
    public static final int tvHelpPrize = 2131362500;
    public static final int tvLeave = 2131362501;
    public static final int tvLogin = 2131362502;
    public static final int tvMoney = 2131362503;
    public static final int tvMoneyRanking = 2131362504;
    public static final int tvNextEventPrize = 2131362505;
    public static final int tvNextEventTime = 2131362506;
    public static final int tvNoData = 2131362507;
    public static final int tvNoInternet = 2131362508;
    public static final int tvNoPayment = 2131362509;
    public static final int tvOrder = 2131362510;
    public static final int tvOrderRanking = 2131362511;
    public static final int tvPlayersCount = 2131362512;
    public static final int tvPlayersCountTraining = 2131362513;
    public static final int tvPlayersReadyCount = 2131362514;
    public static final int tvPlayersReadyCountGrandGame = 2131362515;
    public static final int tvPrivacy = 2131362516;
    public static final int tvQuestion = 2131362517;
    public static final int tvQuestionNum = 2131362518;
    public static final int tvQuestionSubTitle = 2131362519;
    public static final int tvRegister = 2131362520;
    public static final int tvSend = 2131362521;
    public static final int tvShareDescription = 2131362522;
    public static final int tvSkip = 2131362523;
    public static final int tvSkipGrandGame = 2131362524;
    public static final int tvSubTitle = 2131362525;
    public static final int tvTime = 2131362526;
    public static final int tvTimeGrandGame = 2131362527;
    public static final int tvTitle = 2131362528;
    public static final int tvTitlePupUp = 2131362529;
    public static final int tvTopHeader = 2131362530;
    public static final int tvTrainingDoneLeave = 2131362531;
    public static final int tvTryAgain = 2131362532;
    public static final int tvUserCode = 2131362533;
    /**
     * tvUserName (2131362534), tvUsername (2131362535) and tv_username (2131362578) are three
     * separate constants. The first two differ only in the case of N, and the third sits in the
     * underscore run forty-three places later.
     */
    public static final int tvUserName = 2131362534;
    public static final int tvUsername = 2131362535;
    /**
     * The tvWarmUp names hold 2131362536 to 2131362541 in text order: tvWarmUp, then Five, Four,
     * One, Three and Tow. tvFirstWarmUp, tvFirstWarmUpOne and tvFirstWarmUpThree sit much earlier,
     * at 2131362493 to 2131362495.
     */
    public static final int tvWarmUp = 2131362536;
    public static final int tvWarmUpFive = 2131362537;
    public static final int tvWarmUpFour = 2131362538;
    public static final int tvWarmUpOne = 2131362539;
    public static final int tvWarmUpThree = 2131362540;
    public static final int tvWarmUpTow = 2131362541;
    public static final int tvWinnerCelebration = 2131362542;
    public static final int tvWinnerTitle = 2131362543;
    /**
     * The five tvWrongAnswer names are consecutive, 2131362544 to 2131362548, and close the
     * camel-case tv run; ilWrongAnswer at 2131362068 shares the words but not the neighbourhood.
     */
    public static final int tvWrongAnswerCountdown = 2131362544;
    public static final int tvWrongAnswerLeaveGame = 2131362545;
    public static final int tvWrongAnswerRescueMessage = 2131362546;
    public static final int tvWrongAnswerTitle = 2131362547;
    public static final int tvWrongAnswerUseHeart = 2131362548;
    public static final int tv_add_image = 2131362549;
    public static final int tv_assist_2_2 = 2131362550;
    public static final int tv_assist_life = 2131362551;
    public static final int tv_assist_skip = 2131362552;
    public static final int tv_available_help = 2131362553;
    public static final int tv_balance_header = 2131362554;
    public static final int tv_balance_value = 2131362555;
    public static final int tv_confirm_new_password = 2131362556;
    public static final int tv_email = 2131362557;
    public static final int tv_help_life = 2131362558;
    public static final int tv_help_move_two = 2131362559;
    public static final int tv_help_skip = 2131362560;
    public static final int tv_home_main = 2131362561;
    public static final int tv_login_alternative_login = 2131362562;
    public static final int tv_login_sign_up_3 = 2131362563;
    public static final int tv_login_sign_up_4 = 2131362564;
    public static final int tv_menu_change_password = 2131362565;
    public static final int tv_menu_gallery_image = 2131362566;
    public static final int tv_menu_legal = 2131362567;
    public static final int tv_menu_logout = 2131362568;
    public static final int tv_menu_report = 2131362569;
    public static final int tv_new_password = 2131362570;
    public static final int tv_old_password = 2131362571;
    public static final int tv_question_category = 2131362572;
    public static final int tv_rank_header = 2131362573;
    public static final int tv_rank_name = 2131362574;
    public static final int tv_rank_value = 2131362575;
    public static final int tv_star_header = 2131362576;
    public static final int tv_star_value = 2131362577;
    public static final int tv_username = 2131362578;
    /**
     * The camel-case txt names span eighty-six values, from txt at 2131362579 to txtVersion at
     * 2131362664; txt leads because it is the prefix of every other name in the group.
     */
    public static final int txt = 2131362579;
    public static final int txt1 = 2131362580;
    public static final int txt2 = 2131362581;
    public static final int txt3 = 2131362582;
    public static final int txtAboutUs = 2131362583;
    public static final int txtAccept = 2131362584;
    public static final int txtAddMember = 2131362585;
    public static final int txtAmount = 2131362586;
    public static final int txtBack = 2131362587;
    public static final int txtBalance = 2131362588;
    public static final int txtBrain = 2131362589;
    public static final int txtCancel = 2131362590;
    /**
     * txtColon1 (2131362591) and txtColon2 (2131362592) are adjacent, as are txt1, txt2 and txt3
     * at 2131362580 to 2131362582, because single-digit suffixes sort in numeric order.
     */
    public static final int txtColon1 = 2131362591;
    public static final int txtColon2 = 2131362592;
    public static final int txtContent = 2131362593;
    public static final int txtCount = 2131362594;
    public static final int txtCountValue = 2131362595;
    public static final int txtCreateGroup = 2131362596;
    public static final int txtCreateTeam = 2131362597;
    public static final int txtCreatedOn = 2131362598;
    public static final int txtCreatedOnTime = 2131362599;
    public static final int txtDeleteGroup = 2131362600;
    public static final int txtDialogMessage = 2131362601;
    public static final int txtGamesPlayed = 2131362602;
    public static final int txtGamesWin = 2131362603;
    public static final int txtGraph = 2131362604;
    public static final int txtGroupName = 2131362605;
    public static final int txtHeader = 2131362606;
    public static final int txtImgRight = 2131362607;
    public static final int txtJoinTeam = 2131362608;
    public static final int txtLaw = 2131362609;
    public static final int txtLeaveGroup = 2131362610;
    public static final int txtMaxLimitMSG = 2131362611;
    public static final int txtMessage = 2131362612;
    public static final int txtMessageCount = 2131362613;
    public static final int txtMessageNoGroup = 2131362614;
    public static final int txtMoney = 2131362615;
    public static final int txtMsgOne = 2131362616;
    public static final int txtMsgThree = 2131362617;
    public static final int txtMsgTwo = 2131362618;
    public static final int txtMuteNotificationMessage = 2131362619;
    public static final int txtName = 2131362620;
    public static final int txtNoOfGift = 2131362621;
    /**
     * The txtNormal names interleave amounts and names alphabetically: FifthAmount is 2131362622,
     * FirstAmount 2131362623, FirstName 2131362624, and so on to ThirdName at 2131362630.
     * txtNormalfifthName is last at 2131362631 because its lowercase f sorts after every uppercase
     * letter.
     */
    public static final int txtNormalFifthAmount = 2131362622;
    public static final int txtNormalFirstAmount = 2131362623;
    public static final int txtNormalFirstName = 2131362624;
    public static final int txtNormalFourthAmount = 2131362625;
    public static final int txtNormalFourthName = 2131362626;
    public static final int txtNormalSecondAmount = 2131362627;
    public static final int txtNormalSecondName = 2131362628;
    public static final int txtNormalThirdAmount = 2131362629;
    public static final int txtNormalThirdName = 2131362630;
    public static final int txtNormalfifthName = 2131362631;
    public static final int txtNumber = 2131362632;
    public static final int txtOwnerLabel = 2131362633;
    public static final int txtPlus = 2131362634;
    public static final int txtPrivacyPolicy = 2131362635;
    /**
     * txtQue1 to txtQue5 are consecutive, 2131362636 to 2131362640, so txtQue1 + n - 1 gives the
     * nth for n from 1 to 5; this holds only because every suffix is a single digit.
     */
    public static final int txtQue1 = 2131362636;
    public static final int txtQue2 = 2131362637;
    public static final int txtQue3 = 2131362638;
    public static final int txtQue4 = 2131362639;
    public static final int txtQue5 = 2131362640;
    public static final int txtRank = 2131362641;
    public static final int txtRequestCount = 2131362642;
    public static final int txtRequestedUserName = 2131362643;
    public static final int txtRules = 2131362644;
    public static final int txtSave = 2131362645;
    public static final int txtSearchBtn = 2131362646;
    /**
     * txtSend (2131362647) and tvSend (2131362521) are separate constants 126 apart. Each prefix
     * group is sorted on its own, so a shared suffix says nothing about closeness.
     */
    public static final int txtSend = 2131362647;
    public static final int txtStatus = 2131362648;
    public static final int txtTeamTotalMoney = 2131362649;
    public static final int txtTermsOfUse = 2131362650;
    public static final int txtTime = 2131362651;
    public static final int txtTimeAdMob = 2131362652;
    public static final int txtTitle = 2131362653;
    public static final int txtTitleLeadingTeams = 2131362654;
    public static final int txtTitleRank = 2131362655;
    public static final int txtTitleTeamName = 2131362656;
    public static final int txtTotalCount = 2131362657;
    public static final int txtTotalMoney = 2131362658;
    public static final int txtTotalUsers = 2131362659;
    public static final int txtTransferType = 2131362660;
    public static final int txtUsageInstructions = 2131362661;
    public static final int txtUserID = 2131362662;
    public static final int txtUserName = 2131362663;
    public static final int txtVersion = 2131362664;
    /**
     * The four txt_ names, 2131362665 to 2131362668, follow txtVersion at 2131362664 because every
     * uppercase letter sorts before the underscore.
     */
    public static final int txt_participant_date = 2131362665;
    public static final int txt_play_count = 2131362666;
    public static final int txt_weekly_rank = 2131362667;
    public static final int txt_win_count = 2131362668;
    public static final int undecidedView = 2131362669;
    public static final int underline = 2131362670;
    public static final int uniform = 2131362671;
    /**
     * unknown is an ordinary entry at 2131362672, not a reserved or default value, so code that
     * falls back to a default id cannot assume it lands here.
     */
    public static final int unknown = 2131362672;
    public static final int unlabeled = 2131362673;
    public static final int up = 2131362674;
    public static final int useLogo = 2131362675;
    /**
     * vast_container_layout (2131362676) and vast_video_view (2131362677) are adjacent; c sorts
     * before v after the shared prefix.
     */
    public static final int vast_container_layout = 2131362676;
    public static final int vast_video_view = 2131362677;
    /**
     * videoViewAds, videoViewAdsGrandGame and videoViewAdsHome are consecutive, 2131362678 to
     * 2131362680. ivAds (2131362136) and relAds (2131362347) sit in other parts of the table, so
     * names that end alike are not grouped by value.
     */
    public static final int videoViewAds = 2131362678;
    public static final int videoViewAdsGrandGame = 2131362679;
    public static final int videoViewAdsHome = 2131362680;
    /**
     * The view names run from viewAccept at 2131362681 to viewTmp at 2131362687.
     * view_offset_helper follows at 2131362688 and viewbottomRow at 2131362689, because uppercase
     * letters sort before the underscore and the underscore before lowercase b.
     */
    public static final int viewAccept = 2131362681;
    public static final int viewAddMember = 2131362682;
    public static final int viewBackTraining = 2131362683;
    public static final int viewBottom = 2131362684;
    public static final int viewCancel = 2131362685;
    public static final int viewPager = 2131362686;
    public static final int viewTmp = 2131362687;
    public static final int view_offset_helper = 2131362688;
    public static final int viewbottomRow = 2131362689;
    /**
     * visible (2131362690), invisible (2131362132) and gone (2131362044) have no numeric relation
     * to one another. Their values reflect only where each name falls alphabetically.
     */
    public static final int visible = 2131362690;
    public static final int vpBanner = 2131362691;
    public static final int vpRanking = 2131362692;
    public static final int vvCongrats = 2131362693;
    public static final int water_drop = 2131362694;
    public static final int webView = 2131362695;
    public static final int wide = 2131362696;
    public static final int winnerView = 2131362697;
    public static final int withText = 2131362698;
    public static final int wrap = 2131362699;
    /**
     * wrap_content (2131362700) sorts between wrap and wrap_reverse because c precedes r after the
     * shared underscore.
     */
    public static final int wrap_content = 2131362700;
    public static final int wrap_reverse = 2131362701;
    /**
     * zoom closes the table at 2131362702, 910 above ALT, leaving 16120945 below Integer.MAX_VALUE
     * of 2147483647, so adding any offset within the span of 910 cannot overflow int. Because the
     * fields are public and static, reflection can read one by name:
     * ViewIds.class.getField("zoom").getInt(null) returns 2131362702, while a misspelled or
     * wrongly cased name throws NoSuchFieldException.
     */
    public static final int zoom = 2131362702;
}
