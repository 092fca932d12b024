package com.google.android.gms.appindexing;

public final class R {
  private R() {}

  public static final class attr {

    public static final int buttonSize = 2130968676;

    public static final int circleCrop = 2130968716;

    public static final int colorScheme = 2130968753;

    public static final int imageAspectRatio = 2130968899;

    public static final int imageAspectRatioAdjust = 2130968900;

    public static final int scopeUris = 2130969036;

    private attr() {}
  }

  public static final class color {

    public static final int common_action_bar_splitter = 2131099797;

    public static final int common_google_signin_btn_text_dark = 2131099802;

    public static final int common_google_signin_btn_text_dark_default = 2131099803;

    public static final int common_google_signin_btn_text_dark_disabled = 2131099804;

    public static final int common_google_signin_btn_text_dark_focused = 2131099805;

    public static final int common_google_signin_btn_text_dark_pressed = 2131099806;

    public static final int common_google_signin_btn_text_light = 2131099807;

    public static final int common_google_signin_btn_text_light_default = 2131099808;

    public static final int common_google_signin_btn_text_light_disabled = 2131099809;

    public static final int common_google_signin_btn_text_light_focused = 2131099810;

    public static final int common_google_signin_btn_text_light_pressed = 2131099811;

    public static final int common_plus_signin_btn_text_dark = 2131099812;

    public static final int common_plus_signin_btn_text_dark_default = 2131099813;

    public static final int common_plus_signin_btn_text_dark_disabled = 2131099814;

    public static final int common_plus_signin_btn_text_dark_focused = 2131099815;

    public static final int common_plus_signin_btn_text_dark_pressed = 2131099816;

    public static final int common_plus_signin_btn_text_light = 2131099817;

    public static final int common_plus_signin_btn_text_light_default = 2131099818;

    public static final int common_plus_signin_btn_text_light_disabled = 2131099819;

    public static final int common_plus_signin_btn_text_light_focused = 2131099820;

    public static final int common_plus_signin_btn_text_light_pressed = 2131099821;

    private color() {}
  }

  public static final class drawable {

    public static final int common_full_open_on_phone = 2131231601;

    public static final int common_google_signin_btn_icon_dark = 2131231602;

    public static final int common_google_signin_btn_icon_dark_disabled = 2131231603;

    public static final int common_google_signin_btn_icon_dark_focused = 2131231604;

    public static final int common_google_signin_btn_icon_dark_normal = 2131231605;

    public static final int common_google_signin_btn_icon_dark_pressed = 2131231606;

    public static final int common_google_signin_btn_icon_light = 2131231607;

    public static final int common_google_signin_btn_icon_light_disabled = 2131231608;

    public static final int common_google_signin_btn_icon_light_focused = 2131231609;

    public static final int common_google_signin_btn_icon_light_normal = 2131231610;

    public static final int common_google_signin_btn_icon_light_pressed = 2131231611;

    public static final int common_google_signin_btn_text_dark = 2131231612;

    public static final int common_google_signin_btn_text_dark_disabled = 2131231613;

    public static final int common_google_signin_btn_text_dark_focused = 2131231614;

    public static final int common_google_signin_btn_text_dark_normal = 2131231615;

    public static final int common_google_signin_btn_text_dark_pressed = 2131231616;

    public static final int common_google_signin_btn_text_light = 2131231617;

    public static final int common_google_signin_btn_text_light_disabled = 2131231618;

    public static final int common_google_signin_btn_text_light_focused = 2131231619;

    public static final int common_google_signin_btn_text_light_normal = 2131231620;

    public static final int common_google_signin_btn_text_light_pressed = 2131231621;

    public static final int common_ic_googleplayservices = 2131231622;

    public static final int common_plus_signin_btn_icon_dark = 2131231623;

    public static final int common_plus_signin_btn_icon_dark_disabled = 2131231624;

    public static final int common_plus_signin_btn_icon_dark_focused = 2131231625;

    public static final int common_plus_signin_btn_icon_dark_normal = 2131231626;

    public static final int common_plus_signin_btn_icon_dark_pressed = 2131231627;

    public static final int common_plus_signin_btn_icon_light = 2131231628;

    public static final int common_plus_signin_btn_icon_light_disabled = 2131231629;

    public static final int common_plus_signin_btn_icon_light_focused = 2131231630;

    public static final int common_plus_signin_btn_icon_light_normal = 2131231631;

    public static final int common_plus_signin_btn_icon_light_pressed = 2131231632;

    public static final int common_plus_signin_btn_text_dark = 2131231633;

    public static final int common_plus_signin_btn_text_dark_disabled = 2131231634;

    public static final int common_plus_signin_btn_text_dark_focused = 2131231635;

    public static final int common_plus_signin_btn_text_dark_normal = 2131231636;

    public static final int common_plus_signin_btn_text_dark_pressed = 2131231637;

    public static final int common_plus_signin_btn_text_light = 2131231638;

    public static final int common_plus_signin_btn_text_light_disabled = 2131231639;

    public static final int common_plus_signin_btn_text_light_focused = 2131231640;

    public static final int common_plus_signin_btn_text_light_normal = 2131231641;

    public static final int common_plus_signin_btn_text_light_pressed = 2131231642;

    private drawable() {}
  }

  public static final class id {

    public static final int adjust_height = 2131296390;

    public static final int adjust_width = 2131296391;

    public static final int auto = 2131296476;

    public static final int dark = 2131296725;

    public static final int icon_only = 2131297198;

    public static final int light = 2131297544;

    public static final int none = 2131298252;

    public static final int normal = 2131298253;

    public static final int standard = 2131298861;

    public static final int wide = 2131299698;

    public static final int wrap_content = 2131299700;

    private id() {}
  }

  public static final class integer {

    public static final int google_play_services_version = 2131361805;

    private integer() {}
  }

  public static final class string {

    public static final int auth_google_play_services_client_facebook_display_name = 2131689955;

    public static final int auth_google_play_services_client_google_display_name = 2131689956;

    public static final int common_google_play_services_api_unavailable_text = 2131690147;

    public static final int common_google_play_services_enable_button = 2131690148;

    public static final int common_google_play_services_enable_text = 2131690149;

    public static final int common_google_play_services_enable_title = 2131690150;

    public static final int common_google_play_services_install_button = 2131690151;

    public static final int common_google_play_services_install_text_phone = 2131690152;

    public static final int common_google_play_services_install_text_tablet = 2131690153;

    public static final int common_google_play_services_install_title = 2131690154;

    public static final int common_google_play_services_invalid_account_text = 2131690155;

    public static final int common_google_play_services_invalid_account_title = 2131690156;

    public static final int common_google_play_services_network_error_text = 2131690157;

    public static final int common_google_play_services_network_error_title = 2131690158;

    public static final int common_google_play_services_notification_ticker = 2131690159;

    public static final int common_google_play_services_restricted_profile_text = 2131690160;

    public static final int common_google_play_services_restricted_profile_title = 2131690161;

    public static final int common_google_play_services_sign_in_failed_text = 2131690162;

    public static final int common_google_play_services_sign_in_failed_title = 2131690163;

    public static final int common_google_play_services_unknown_issue = 2131690164;

    public static final int common_google_play_services_unsupported_text = 2131690165;

    public static final int common_google_play_services_unsupported_title = 2131690166;

    public static final int common_google_play_services_update_button = 2131690167;

    public static final int common_google_play_services_update_text = 2131690168;

    public static final int common_google_play_services_update_title = 2131690169;

    public static final int common_google_play_services_updating_text = 2131690170;

    public static final int common_google_play_services_updating_title = 2131690171;

    public static final int common_google_play_services_wear_update_text = 2131690172;

    public static final int common_open_on_phone = 2131690173;

    public static final int common_signin_button_text = 2131690174;

    public static final int common_signin_button_text_long = 2131690175;

    private string() {}
  }

  public static final class styleable {

    public static final int[] LoadingImageView = {
      2130968716, 2130968899, 2130968900
    };

    public static final int LoadingImageView_circleCrop = 0;

    public static final int LoadingImageView_imageAspectRatio = 1;

    public static final int LoadingImageView_imageAspectRatioAdjust = 2;

    public static final int[] SignInButton = {
      2130968676, 2130968753, 2130969036
    };

    public static final int SignInButton_buttonSize = 0;

    public static final int SignInButton_colorScheme = 1;

    public static final int SignInButton_scopeUris = 2;

    private styleable() {}
  }
}
