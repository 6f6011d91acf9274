package com.evraren.viewmodel;

public final class R {

    private R() {
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968728;
        public static final int font = 2130968809;
        public static final int fontProviderAuthority = 2130968811;
        public static final int fontProviderCerts = 2130968812;
        public static final int fontProviderFetchStrategy = 2130968813;
        public static final int fontProviderFetchTimeout = 2130968814;
        public static final int fontProviderPackage = 2130968815;
        public static final int fontProviderQuery = 2130968816;
        public static final int fontStyle = 2130968817;
        public static final int fontWeight = 2130968818;
        public static final int keylines = 2130968857;
        public static final int layout_anchor = 2130968860;
        public static final int layout_anchorGravity = 2130968861;
        public static final int layout_behavior = 2130968862;
        public static final int layout_dodgeInsetEdges = 2130968906;
        public static final int layout_insetEdge = 2130968915;
        public static final int layout_keyline = 2130968916;
        public static final int statusBarBackground = 2130969131;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099709;
        public static final int notification_action_color_filter = 2131100050;
        public static final int notification_icon_bg_color = 2131100051;
        public static final int notification_material_background_media_default_color = 2131100052;
        public static final int primary_text_default_material_dark = 2131100058;
        public static final int ripple_material_light = 2131100065;
        public static final int secondary_text_default_material_dark = 2131100066;
        public static final int secondary_text_default_material_light = 2131100067;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165270;
        public static final int compat_button_inset_vertical_material = 2131165271;
        public static final int compat_button_padding_horizontal_material = 2131165272;
        public static final int compat_button_padding_vertical_material = 2131165273;
        public static final int compat_control_corner_material = 2131165274;
        public static final int notification_action_icon_size = 2131165364;
        public static final int notification_action_text_size = 2131165365;
        public static final int notification_big_circle_margin = 2131165366;
        public static final int notification_content_margin_start = 2131165367;
        public static final int notification_large_icon_height = 2131165368;
        public static final int notification_large_icon_width = 2131165369;
        public static final int notification_main_column_padding_top = 2131165370;
        public static final int notification_media_narrow_margin = 2131165371;
        public static final int notification_right_icon_size = 2131165372;
        public static final int notification_right_side_padding_top = 2131165373;
        public static final int notification_small_icon_background_padding = 2131165374;
        public static final int notification_small_icon_size_as_large = 2131165375;
        public static final int notification_subtext_size = 2131165376;
        public static final int notification_top_pad = 2131165377;
        public static final int notification_top_pad_large_text = 2131165378;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131232307;
        public static final int notification_bg = 2131232308;
        public static final int notification_bg_low = 2131232309;
        public static final int notification_bg_low_normal = 2131232310;
        public static final int notification_bg_low_pressed = 2131232311;
        public static final int notification_bg_normal = 2131232312;
        public static final int notification_bg_normal_pressed = 2131232313;
        public static final int notification_icon_background = 2131232314;
        public static final int notification_template_icon_bg = 2131232315;
        public static final int notification_template_icon_low_bg = 2131232316;
        public static final int notification_tile_bg = 2131232317;
        public static final int notify_panel_notification_icon_bg = 2131232318;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296287;
        public static final int action_container = 2131296295;
        public static final int action_divider = 2131296297;
        public static final int action_image = 2131296298;
        public static final int action_text = 2131296305;
        public static final int actions = 2131296306;
        public static final int async = 2131296323;
        public static final int blocking = 2131296347;
        public static final int bottom = 2131296349;
        public static final int cancel_action = 2131296432;
        public static final int chronometer = 2131296451;
        public static final int end = 2131296559;
        public static final int end_padder = 2131296560;
        public static final int forever = 2131296653;
        public static final int icon = 2131296705;
        public static final int icon_group = 2131296711;
        public static final int info = 2131296746;
        public static final int italic = 2131296756;
        public static final int left = 2131296949;
        public static final int line1 = 2131296956;
        public static final int line3 = 2131296957;
        public static final int media_actions = 2131297077;
        public static final int none = 2131297130;
        public static final int normal = 2131297131;
        public static final int notification_background = 2131297140;
        public static final int notification_main_column = 2131297141;
        public static final int notification_main_column_container = 2131297142;
        public static final int right = 2131297249;
        public static final int right_icon = 2131297250;
        public static final int right_side = 2131297251;
        public static final int start = 2131297741;
        public static final int status_bar_latest_event_content = 2131297746;
        public static final int tag_transition_group = 2131297800;
        public static final int text = 2131297802;
        public static final int text2 = 2131297803;
        public static final int time = 2131297831;
        public static final int title = 2131297836;
        public static final int top = 2131297845;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427666;
        public static final int notification_action_tombstone = 2131427667;
        public static final int notification_media_action = 2131427668;
        public static final int notification_media_cancel_action = 2131427669;
        public static final int notification_template_big_media = 2131427670;
        public static final int notification_template_big_media_custom = 2131427671;
        public static final int notification_template_big_media_narrow = 2131427672;
        public static final int notification_template_big_media_narrow_custom = 2131427673;
        public static final int notification_template_custom_big = 2131427674;
        public static final int notification_template_icon_group = 2131427675;
        public static final int notification_template_lines_media = 2131427676;
        public static final int notification_template_media = 2131427677;
        public static final int notification_template_media_custom = 2131427678;
        public static final int notification_template_part_chronometer = 2131427679;
        public static final int notification_template_part_time = 2131427680;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689533;
        public static final int status_bar_notification_info_overflow = 2131690305;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755329;
        public static final int TextAppearance_Compat_Notification_Info = 2131755330;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755331;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755332;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755333;
        public static final int TextAppearance_Compat_Notification_Media = 2131755334;
        public static final int TextAppearance_Compat_Notification_Time = 2131755335;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755336;
        public static final int TextAppearance_Compat_Notification_Title = 2131755337;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755338;
        public static final int Widget_Compat_NotificationActionContainer = 2131755480;
        public static final int Widget_Compat_NotificationActionText = 2131755481;
        public static final int Widget_Support_CoordinatorLayout = 2131755493;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {2130968857, 2130969131};
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130968860, 2130968861, 2130968862, 2130968906, 2130968915, 2130968916};
        public static final int[] FontFamily = {2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968809, 2130968817, 2130968818};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}
