/*
 * Holds view identifiers as named int fields, one number per name, for other code to compare
 * against or pass wherever a view ID integer is needed. The 423 fields are declared in order of
 * their names' character codes, and their values rise by exactly one along that order, from
 * 2131230720 for ALT to 2131231142 for wv_webview, with no gaps or repeats. Most fields get their
 * number where they are declared. The rest are declared blank and filled in by the static block,
 * in the same name order, so one unbroken numbering runs across both places. The class has no
 * methods; its only run-time work is that static assignment during class initialization.
 */
package app.ui.res;

/**
 * Declared final with no constructor of its own, so Java supplies an implicit public no-argument
 * constructor: the class cannot be subclassed, and an instance would carry no state because every
 * field is static. A field set inline from an int literal is a compile-time constant. Java copies
 * its value into every class that reads it, so reading it does not initialize ViewIds, and the
 * value can be used as a switch case label. Changing such a number here therefore has no effect on
 * code that reads it until that code is recompiled.
 */
public final class ViewIds {
    /**
     * The six capitalised names come first because the order follows character codes, where 'A' to
     * 'Z' come before 'a' to 'z'. ALT takes the starting value 2131230720 and SYM ends that run at
     * 2131230725, so accessibility_action_clickable_span continues the count with 2131230726.
     */
    public static final int ALT = 2131230720;
    public static final int CTRL = 2131230721;
    public static final int FUNCTION = 2131230722;
    public static final int META = 2131230723;
    public static final int SHIFT = 2131230724;
    public static final int SYM = 2131230725;
    public static final int accessibility_action_clickable_span = 2131230726;
    /**
     * Numeric suffixes are ordered as text, not as numbers, and the values follow that text order.
     * _0 is 2131230727 and _1 is 2131230728; then _10 through _19 take 2131230729 to 2131230738,
     * and only after them does _2 get 2131230739. So the ID for action n cannot be computed as the
     * _0 value plus n: for n = 2 that sum is 2131230729, which belongs to _10.
     */
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    public static final int accessibility_custom_action_10 = 2131230729;
    public static final int accessibility_custom_action_11 = 2131230730;
    public static final int accessibility_custom_action_12 = 2131230731;
    public static final int accessibility_custom_action_13 = 2131230732;
    public static final int accessibility_custom_action_14 = 2131230733;
    public static final int accessibility_custom_action_15 = 2131230734;
    public static final int accessibility_custom_action_16 = 2131230735;
    public static final int accessibility_custom_action_17 = 2131230736;
    public static final int accessibility_custom_action_18 = 2131230737;
    public static final int accessibility_custom_action_19 = 2131230738;
    public static final int accessibility_custom_action_2 = 2131230739;
    public static final int accessibility_custom_action_20 = 2131230740;
    public static final int accessibility_custom_action_21 = 2131230741;
    public static final int accessibility_custom_action_22 = 2131230742;
    public static final int accessibility_custom_action_23 = 2131230743;
    public static final int accessibility_custom_action_24 = 2131230744;
    public static final int accessibility_custom_action_25 = 2131230745;
    public static final int accessibility_custom_action_26 = 2131230746;
    public static final int accessibility_custom_action_27 = 2131230747;
    public static final int accessibility_custom_action_28 = 2131230748;
    public static final int accessibility_custom_action_29 = 2131230749;
    public static final int accessibility_custom_action_3 = 2131230750;
    public static final int accessibility_custom_action_30 = 2131230751;
    public static final int accessibility_custom_action_31 = 2131230752;
    public static final int accessibility_custom_action_4 = 2131230753;
    public static final int accessibility_custom_action_5 = 2131230754;
    public static final int accessibility_custom_action_6 = 2131230755;
    public static final int accessibility_custom_action_7 = 2131230756;
    public static final int accessibility_custom_action_8 = 2131230757;
    public static final int accessibility_custom_action_9 = 2131230758;
    /**
     * A shorter name sorts before any longer name that starts with it. So action_bar (2131230759)
     * comes just before action_bar_activity_content (2131230760), and every other action_bar_ name
     * follows before action_container.
     */
    public static final int action_bar = 2131230759;
    public static final int action_bar_activity_content = 2131230760;
    public static final int action_bar_container = 2131230761;
    public static final int action_bar_root = 2131230762;
    public static final int action_bar_spinner = 2131230763;
    public static final int action_bar_subtitle = 2131230764;
    public static final int action_bar_title = 2131230765;
    public static final int action_container = 2131230766;
    public static final int action_context_bar = 2131230767;
    public static final int action_divider = 2131230768;
    public static final int action_global_anim_to_photoDetailFragment = 2131230769;
    public static final int action_global_to_pdfQuickThumbFragment = 2131230770;
    public static final int action_global_to_pdfQuickThumbFragment_top = 2131230771;
    public static final int action_global_to_pdfQuickViewFragment = 2131230772;
    public static final int action_global_to_pdfQuickViewFragment_top = 2131230773;
    public static final int action_global_to_photoDetailFragment = 2131230774;
    public static final int action_global_to_photoEmptyFragment = 2131230775;
    public static final int action_global_to_photoGridFragment = 2131230776;
    public static final int action_global_to_photoGroupFragment = 2131230777;
    public static final int action_global_to_searchFragment = 2131230778;
    public static final int action_image = 2131230779;
    public static final int action_menu_divider = 2131230780;
    public static final int action_menu_presenter = 2131230781;
    public static final int action_mode_bar = 2131230782;
    public static final int action_mode_bar_stub = 2131230783;
    public static final int action_mode_close_button = 2131230784;
    public static final int action_pdf2ImgOptionFragment_to_pdf2ImgProcessFragment = 2131230785;
    public static final int action_pdf2ImgProcessFragment_to_pdf2ImgResultFragment = 2131230786;
    public static final int action_text = 2131230787;
    /**
     * actions sorts after every action_ name because '_' (code 95) comes before 's' (code 115). It
     * therefore takes 2131230788, one past action_text, even though it differs from action only in
     * its last character.
     */
    public static final int actions = 2131230788;
    public static final int activity_chooser_view_content = 2131230789;
    /**
     * First blank final. adLayout is declared without a value, which keeps its place in the name
     * order, and gets 2131230790 in the static block. That is one more than
     * activity_chooser_view_content and one less than adViewLayout, so the count stays unbroken.
     * Because this field is not a compile-time constant, other classes read it at run time, which
     * initializes ViewIds first, and it cannot be used as a switch case label.
     */
    public static final int adLayout;
    public static final int adViewLayout = 2131230791;
    /**
     * ad_choices_container comes after adViewLayout, and adViewLayout after adLayout, because at
     * the third character 'L' (76) comes before 'V' (86), which comes before '_' (95). Their
     * values 2131230790, 2131230791 and 2131230792 follow that order.
     */
    public static final int ad_choices_container = 2131230792;
    public static final int add = 2131230793;
    public static final int addressLayout;
    public static final int alertTitle = 2131230795;
    public static final int all = 2131230796;
    public static final int always = 2131230797;
    public static final int async = 2131230798;
    public static final int beginning = 2131230799;
    public static final int blocking = 2131230800;
    public static final int bottom = 2131230801;
    public static final int browser_actions_header_text = 2131230802;
    public static final int browser_actions_menu_item_icon = 2131230803;
    public static final int browser_actions_menu_item_text = 2131230804;
    public static final int browser_actions_menu_items = 2131230805;
    public static final int browser_actions_menu_view = 2131230806;
    /**
     * The button names mix inline and blank declarations. That choice changes only whether a field
     * is a compile-time constant, never its number. btnAbout gets 2131230807 in the static block,
     * while btnAction, declared next with a literal, holds 2131230808.
     */
    public static final int btnAbout;
    public static final int btnAction = 2131230808;
    public static final int btnAgain = 2131230809;
    public static final int btnAllPage;
    public static final int btnAllSelect;
    public static final int btnBackTopBar;
    public static final int btnBad = 2131230813;
    public static final int btnClose;
    public static final int btnConfirm;
    public static final int btnContact;
    public static final int btnCreateFolder;
    public static final int btnDelete;
    public static final int btnDone;
    public static final int btnEmail;
    public static final int btnFeedback;
    public static final int btnFolder;
    public static final int btnFormat;
    public static final int btnGood = 2131230824;
    public static final int btnLeft;
    public static final int btnMenu;
    public static final int btnNormal = 2131230827;
    public static final int btnParentFolder;
    public static final int btnPath;
    public static final int btnPhoto;
    public static final int btnPrivacy;
    public static final int btnRate = 2131230832;
    public static final int btnRefresh;
    public static final int btnRemoveAd;
    public static final int btnResult;
    public static final int btnRetry = 2131230836;
    public static final int btnRight;
    public static final int btnSearch;
    public static final int btnSearchTap;
    public static final int btnSelect;
    public static final int btnSelectInit;
    public static final int btnSelectPages;
    public static final int btnSetting;
    public static final int btnShare;
    /**
     * btnSkip keeps its inline 2131230845 between two blank neighbours: btnShare is assigned
     * 2131230844 and btnStart 2131230846 further down. So the order stays consistent only if the
     * static block and the declarations are kept in step.
     */
    public static final int btnSkip = 2131230845;
    public static final int btnStart;
    public static final int btnStop;
    public static final int btnSubmit;
    public static final int btnThumbnail;
    public static final int btnToc;
    public static final int btnTos;
    public static final int btnVipConfirm = 2131230852;
    public static final int buttonPanel = 2131230853;
    public static final int center = 2131230854;
    public static final int center_horizontal = 2131230855;
    public static final int center_vertical = 2131230856;
    public static final int checkAutoScan;
    public static final int checkbox = 2131230858;
    public static final int checked = 2131230859;
    public static final int chronometer = 2131230860;
    public static final int clip_horizontal = 2131230861;
    public static final int clip_vertical = 2131230862;
    public static final int collapseActionView = 2131230863;
    public static final int content = 2131230864;
    public static final int contentLayout;
    public static final int contentPanel = 2131230866;
    public static final int custom = 2131230867;
    public static final int customPanel = 2131230868;
    public static final int custom_toast_layout = 2131230869;
    public static final int dateText;
    public static final int decor_content_parent = 2131230871;
    public static final int default_activity_button = 2131230872;
    public static final int detailLayout = 2131230873;
    public static final int detailView;
    public static final int dialog_button = 2131230875;
    public static final int dirLayout;
    public static final int dirListLayout;
    public static final int dirNameText;
    public static final int disableHome = 2131230879;
    public static final int divideViewTopbar;
    public static final int drawerLayout;
    public static final int editComment = 2131230882;
    /**
     * editQuestion (2131230885) comes before edit_query (2131230886) because 'Q' (81) comes before
     * '_' (95), as every capital letter does in this class.
     */
    public static final int editEmail;
    public static final int editName = 2131230884;
    public static final int editQuestion;
    public static final int edit_query = 2131230886;
    public static final int emptyLayout;
    public static final int end = 2131230888;
    public static final int expand_activities_button = 2131230889;
    public static final int expanded_menu = 2131230890;
    public static final int filePickerFragment = 2131230891;
    public static final int fill = 2131230892;
    public static final int fill_horizontal = 2131230893;
    public static final int fill_vertical = 2131230894;
    public static final int forever = 2131230895;
    public static final int fragment_container_view_tag = 2131230896;
    public static final int glide_custom_view_target_tag = 2131230897;
    public static final int gridLayout = 2131230898;
    public static final int group_divider = 2131230899;
    public static final int home = 2131230900;
    public static final int homeAsUp = 2131230901;
    public static final int icon = 2131230902;
    public static final int icon_group = 2131230903;
    public static final int ifRoom = 2131230904;
    /**
     * The unsuffixed name comes first, then the digits in order. image is 2131230905, image1 to
     * image4 run from 2131230906 to 2131230909, and imageArrow follows at 2131230910. All five are
     * blank here and get their values in the static block.
     */
    public static final int image;
    public static final int image1;
    public static final int image2;
    public static final int image3;
    public static final int image4;
    public static final int imageArrow;
    public static final int imageBad = 2131230911;
    public static final int imageDate = 2131230912;
    public static final int imageExpand;
    public static final int imageGood = 2131230914;
    public static final int imageIcon = 2131230915;
    public static final int imageItem;
    public static final int imageLayout;
    public static final int imageLocation = 2131230918;
    public static final int imageNormal = 2131230919;
    public static final int imageProcess;
    public static final int imageRemoveAd;
    public static final int imageResolution;
    public static final int imageSelect;
    public static final int imageSize;
    public static final int imageStar1 = 2131230925;
    public static final int imageStar2 = 2131230926;
    public static final int imageStar3 = 2131230927;
    public static final int imageStar4 = 2131230928;
    public static final int imageStar5 = 2131230929;
    /**
     * imgAdded follows imageStar5 because the names first differ at the third character, where 'a'
     * comes before 'g'. imageStar5 is 2131230929 and imgAdded 2131230930.
     */
    public static final int imgAdded = 2131230930;
    public static final int imgAllSelect;
    public static final int imgCheck = 2131230932;
    public static final int imgSearch;
    public static final int imgSelect = 2131230934;
    public static final int imgType = 2131230935;
    public static final int imgTypeBg;
    public static final int info = 2131230937;
    public static final int italic = 2131230938;
    public static final int itemLayout;
    public static final int item_touch_helper_previous_elevation = 2131230940;
    public static final int iv_pager = 2131230941;
    public static final int iv_photo = 2131230942;
    public static final int layoutError = 2131230943;
    public static final int layoutExistAd = 2131230944;
    public static final int layoutFeedback = 2131230945;
    public static final int layoutGp = 2131230946;
    public static final int layoutLoading;
    public static final int layoutRating = 2131230948;
    public static final int layoutSelect;
    public static final int layoutSelectInit;
    public static final int layoutStar1 = 2131230951;
    public static final int layoutStar2 = 2131230952;
    public static final int layoutStar3 = 2131230953;
    public static final int layoutStar4 = 2131230954;
    public static final int layoutStar5 = 2131230955;
    public static final int layoutStarRate = 2131230956;
    public static final int layoutVip = 2131230957;
    public static final int leadSearchLayout;
    public static final int left = 2131230959;
    public static final int line = 2131230960;
    /**
     * No line2 field exists between line1 and line3, yet their values are still consecutive
     * (2131230961, 2131230962). The numbering counts the declared names, so a gap in a name's
     * suffix leaves no gap in the values.
     */
    public static final int line1 = 2131230961;
    public static final int line3 = 2131230962;
    public static final int linlay_call_result_gp_or_feedback = 2131230963;
    public static final int linlay_call_result_quality = 2131230964;
    public static final int listMode = 2131230965;
    public static final int list_item = 2131230966;
    public static final int loadFragment = 2131230967;
    public static final int loadLayout;
    public static final int loadText;
    public static final int mainFragment = 2131230970;
    public static final int mainLayout;
    public static final int maskLayout;
    public static final int mediaView = 2131230973;
    public static final int menuFragment = 2131230974;
    public static final int message = 2131230975;
    public static final int middle = 2131230976;
    public static final int msgText = 2131230977;
    public static final int multiply = 2131230978;
    public static final int nameText;
    public static final int nativeAdView;
    public static final int navHostFragment = 2131230981;
    public static final int nav_controller_view_tag = 2131230982;
    public static final int nav_dir_picker = 2131230983;
    public static final int nav_host_fragment_container = 2131230984;
    public static final int nav_main = 2131230985;
    public static final int nav_pdf2img = 2131230986;
    public static final int nav_pdf_quick = 2131230987;
    public static final int nav_photo_grid = 2131230988;
    public static final int nav_photo_grid_top = 2131230989;
    public static final int never = 2131230990;
    public static final int none = 2131230991;
    public static final int normal = 2131230992;
    public static final int notification_background = 2131230993;
    public static final int notification_main_column = 2131230994;
    public static final int notification_main_column_container = 2131230995;
    public static final int off = 2131230996;
    public static final int on = 2131230997;
    public static final int pageFragment = 2131230998;
    public static final int pageLayout = 2131230999;
    public static final int pageSeekBar;
    public static final int parentPanel = 2131231001;
    public static final int pdf2ImgOptionFragment = 2131231002;
    public static final int pdf2ImgProcessFragment = 2131231003;
    public static final int pdf2ImgResultFragment = 2131231004;
    public static final int pdfQuickThumbFragment = 2131231005;
    public static final int pdfQuickViewFragment = 2131231006;
    public static final int pdfView;
    public static final int permissionLayout;
    public static final int photoDetailFragment = 2131231009;
    public static final int photoEmptyFragment = 2131231010;
    public static final int photoGridDetailLayout = 2131231011;
    public static final int photoGridFragment = 2131231012;
    public static final int photoGroupFragment = 2131231013;
    public static final int photoLayout;
    /**
     * placeHolderFragment (2131231015) comes before point (2131231016) because 'l' comes before
     * 'o' at the second character. The blank photoLayout just above it takes 2131231014 in the
     * static block.
     */
    public static final int placeHolderFragment = 2131231015;
    public static final int point = 2131231016;
    public static final int previewView;
    public static final int processEditText;
    public static final int progressBar;
    public static final int progressSeekBar;
    public static final int progress_bar_loading_user_agreement = 2131231021;
    public static final int progress_circular = 2131231022;
    public static final int progress_horizontal = 2131231023;
    public static final int pwdEdit = 2131231024;
    public static final int qualityItem;
    public static final int qualitySeekbar;
    public static final int radio = 2131231027;
    public static final int rateStarView = 2131231028;
    public static final int rating_gesture = 2131231029;
    public static final int rating_stars_layout = 2131231030;
    public static final int rating_text = 2131231031;
    public static final int readingView = 2131231032;
    public static final int recycleView;
    public static final int right = 2131231034;
    public static final int right_icon = 2131231035;
    public static final int right_side = 2131231036;
    public static final int screen = 2131231037;
    public static final int scrollIndicatorDown = 2131231038;
    public static final int scrollIndicatorUp = 2131231039;
    public static final int scrollView = 2131231040;
    public static final int searchFragment = 2131231041;
    public static final int searchText;
    public static final int search_badge = 2131231043;
    public static final int search_bar = 2131231044;
    public static final int search_button = 2131231045;
    public static final int search_close_btn = 2131231046;
    public static final int search_edit_frame = 2131231047;
    public static final int search_go_btn = 2131231048;
    public static final int search_mag_icon = 2131231049;
    public static final int search_plate = 2131231050;
    public static final int search_src_text = 2131231051;
    public static final int search_voice_btn = 2131231052;
    public static final int select_dialog_listview = 2131231053;
    public static final int settingLayout;
    public static final int shortcut = 2131231055;
    public static final int showCustom = 2131231056;
    public static final int showHome = 2131231057;
    public static final int showTitle = 2131231058;
    public static final int sideBarFragment = 2131231059;
    public static final int sizeText;
    public static final int spacer = 2131231061;
    public static final int split_action_bar = 2131231062;
    public static final int src_atop = 2131231063;
    public static final int src_in = 2131231064;
    public static final int src_over = 2131231065;
    public static final int start = 2131231066;
    public static final int submenuarrow = 2131231067;
    public static final int submit_area = 2131231068;
    public static final int tabMode = 2131231069;
    public static final int tabTitles;
    public static final int tag_accessibility_actions = 2131231071;
    public static final int tag_accessibility_clickable_spans = 2131231072;
    public static final int tag_accessibility_heading = 2131231073;
    public static final int tag_accessibility_pane_title = 2131231074;
    public static final int tag_main_file_image = 2131231075;
    public static final int tag_screen_reader_focusable = 2131231076;
    public static final int tag_transform_flag = 2131231077;
    public static final int tag_transform_holder = 2131231078;
    public static final int tag_transition_group = 2131231079;
    public static final int tag_unhandled_key_event_manager = 2131231080;
    public static final int tag_unhandled_key_listeners = 2131231081;
    public static final int tb_topbar = 2131231082;
    public static final int text = 2131231083;
    public static final int text2 = 2131231084;
    public static final int textAddress;
    public static final int textBody = 2131231086;
    public static final int textCount;
    public static final int textDir;
    public static final int textErrorNum;
    public static final int textFile;
    public static final int textGroupTitle;
    public static final int textHeadline = 2131231092;
    public static final int textHint;
    public static final int textName;
    public static final int textPage = 2131231095;
    public static final int textPageNum;
    public static final int textPageNumView;
    public static final int textPages;
    public static final int textPath;
    public static final int textPrice = 2131231100;
    public static final int textRemoveAd;
    public static final int textSkipNum;
    public static final int textSpacerNoButtons = 2131231103;
    public static final int textSpacerNoTitle = 2131231104;
    public static final int textSuccessNum;
    public static final int textTitle = 2131231106;
    public static final int textTitleTopBar = 2131231107;
    public static final int textType;
    public static final int textUnit;
    public static final int thumbView = 2131231110;
    public static final int time = 2131231111;
    public static final int title = 2131231112;
    public static final int titleDividerNoCustom = 2131231113;
    public static final int titlePath = 2131231114;
    /**
     * titleTextTopBar sits between titlePath (2131231114) and title_template (2131231116), so the
     * static block gives it 2131231115. 'T' (84) comes before '_' (95), and both come after 'P'
     * (80).
     */
    public static final int titleTextTopBar;
    public static final int title_template = 2131231116;
    public static final int top = 2131231117;
    public static final int topFragment = 2131231118;
    public static final int topPanel = 2131231119;
    public static final int topbar;
    public static final int topbarMainLayout;
    public static final int totalLayout;
    public static final int translation_circle = 2131231123;
    public static final int translation_layout = 2131231124;
    public static final int translation_mask = 2131231125;
    public static final int tvFormat;
    public static final int tvPath;
    public static final int tvProcess;
    public static final int tvTip;
    public static final int tvVersion;
    public static final int tv_call_result_quality_title = 2131231131;
    public static final int unchecked = 2131231132;
    public static final int uniform = 2131231133;
    public static final int up = 2131231134;
    public static final int useLogo = 2131231135;
    public static final int viewPager;
    public static final int viewRedPoint;
    /**
     * viewPager and viewpager differ only in the case of one letter. Java treats them as separate
     * names, and they hold different numbers: viewPager gets 2131231136 in the static block, while
     * viewpager holds 2131231138 inline. viewRedPoint falls between them because 'R' (82) comes
     * before 'p' (112).
     */
    public static final int viewpager = 2131231138;
    public static final int visible_removing_fragment_view_tag = 2131231139;
    public static final int withText = 2131231140;
    public static final int wrap_content = 2131231141;
    /**
     * wv_webview ends the count at 2131231142. Nothing in the class prevents two fields from
     * holding the same number, so a field added here needs a value no other field uses, or code
     * comparing IDs could not tell the two apart.
     */
    public static final int wv_webview = 2131231142;

    static {
        // Runs once, when ViewIds is initialized, and only assigns the blank finals. Java requires
        // each of them to be assigned exactly once before the block ends: removing a line here, or
        // assigning a field a second time, stops the class from compiling. The assignments follow
        // the same name order as the declarations, so each value can be checked against its
        // neighbours above. For example, addressLayout gets 2131230794, between add (2131230793)
        // and alertTitle (2131230795).
        adLayout = 2131230790;
        addressLayout = 2131230794;
        btnAbout = 2131230807;
        btnAllPage = 2131230810;
        btnAllSelect = 2131230811;
        btnBackTopBar = 2131230812;
        btnClose = 2131230814;
        btnConfirm = 2131230815;
        btnContact = 2131230816;
        btnCreateFolder = 2131230817;
        btnDelete = 2131230818;
        btnDone = 2131230819;
        btnEmail = 2131230820;
        btnFeedback = 2131230821;
        btnFolder = 2131230822;
        btnFormat = 2131230823;
        btnLeft = 2131230825;
        btnMenu = 2131230826;
        btnParentFolder = 2131230828;
        btnPath = 2131230829;
        btnPhoto = 2131230830;
        btnPrivacy = 2131230831;
        btnRefresh = 2131230833;
        btnRemoveAd = 2131230834;
        btnResult = 2131230835;
        btnRight = 2131230837;
        btnSearch = 2131230838;
        btnSearchTap = 2131230839;
        btnSelect = 2131230840;
        btnSelectInit = 2131230841;
        btnSelectPages = 2131230842;
        btnSetting = 2131230843;
        btnShare = 2131230844;
        btnStart = 2131230846;
        btnStop = 2131230847;
        btnSubmit = 2131230848;
        btnThumbnail = 2131230849;
        btnToc = 2131230850;
        btnTos = 2131230851;
        checkAutoScan = 2131230857;
        contentLayout = 2131230865;
        dateText = 2131230870;
        detailView = 2131230874;
        dirLayout = 2131230876;
        dirListLayout = 2131230877;
        dirNameText = 2131230878;
        divideViewTopbar = 2131230880;
        drawerLayout = 2131230881;
        editEmail = 2131230883;
        editQuestion = 2131230885;
        emptyLayout = 2131230887;
        image = 2131230905;
        image1 = 2131230906;
        image2 = 2131230907;
        image3 = 2131230908;
        image4 = 2131230909;
        imageArrow = 2131230910;
        imageExpand = 2131230913;
        imageItem = 2131230916;
        imageLayout = 2131230917;
        imageProcess = 2131230920;
        imageRemoveAd = 2131230921;
        imageResolution = 2131230922;
        imageSelect = 2131230923;
        imageSize = 2131230924;
        imgAllSelect = 2131230931;
        imgSearch = 2131230933;
        imgTypeBg = 2131230936;
        itemLayout = 2131230939;
        layoutLoading = 2131230947;
        layoutSelect = 2131230949;
        layoutSelectInit = 2131230950;
        leadSearchLayout = 2131230958;
        loadLayout = 2131230968;
        loadText = 2131230969;
        mainLayout = 2131230971;
        maskLayout = 2131230972;
        nameText = 2131230979;
        nativeAdView = 2131230980;
        // pageSeekBar takes 2131231000, filling the gap between pageLayout (2131230999) and
        // parentPanel (2131231001). pdfView and permissionLayout below do the same for the gap
        // around pdfQuickViewFragment and photoDetailFragment.
        pageSeekBar = 2131231000;
        pdfView = 2131231007;
        permissionLayout = 2131231008;
        photoLayout = 2131231014;
        previewView = 2131231017;
        processEditText = 2131231018;
        progressBar = 2131231019;
        progressSeekBar = 2131231020;
        qualityItem = 2131231025;
        qualitySeekbar = 2131231026;
        recycleView = 2131231033;
        searchText = 2131231042;
        settingLayout = 2131231054;
        sizeText = 2131231060;
        tabTitles = 2131231070;
        textAddress = 2131231085;
        textCount = 2131231087;
        textDir = 2131231088;
        textErrorNum = 2131231089;
        textFile = 2131231090;
        textGroupTitle = 2131231091;
        textHint = 2131231093;
        textName = 2131231094;
        textPageNum = 2131231096;
        textPageNumView = 2131231097;
        textPages = 2131231098;
        textPath = 2131231099;
        textRemoveAd = 2131231101;
        textSkipNum = 2131231102;
        textSuccessNum = 2131231105;
        textType = 2131231108;
        textUnit = 2131231109;
        titleTextTopBar = 2131231115;
        topbar = 2131231120;
        topbarMainLayout = 2131231121;
        totalLayout = 2131231122;
        tvFormat = 2131231126;
        tvPath = 2131231127;
        tvProcess = 2131231128;
        tvTip = 2131231129;
        tvVersion = 2131231130;
        viewPager = 2131231136;
        // The last assignment fills the gap between viewPager (2131231136, set just above) and the
        // inline viewpager (2131231138). Once this line has run, every field declared blank holds
        // the number written for it in this block.
        viewRedPoint = 2131231137;
    }
}
