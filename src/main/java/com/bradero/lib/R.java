package com.bradero.lib;

public final class R {

  private R() {
  }

  public static final class string {
    public static int app_name = 2131755042;
    public static int error_message_bad_url = 2131755088;
    public static int error_message_file_not_found = 2131755089;
    public static int error_message_general = 2131755090;
    public static int progress_dialog_message_prefix_connecting = 2131755138;
    public static int progress_dialog_message_prefix_downloading = 2131755139;
    public static int progress_dialog_title_connecting = 2131755140;
    public static int progress_dialog_title_downloading = 2131755141;
    public static int store_id = 2131755152;
    public static int text_are_you_sure = 2131755153;
    public static int text_cancel = 2131755154;
    public static int text_canceled = 2131755155;
    public static int text_error = 2131755156;
    public static int text_no = 2131755157;
    public static int text_no_connection = 2131755158;
    public static int text_no_wifi = 2131755159;
    public static int text_not_enough_space = 2131755160;
    public static int text_not_mounted = 2131755161;
    public static int text_quit = 2131755162;
    public static int text_retry = 2131755163;
    public static int text_yes = 2131755164;
    public static int user_message_download_canceled = 2131755165;
    public static int user_message_download_complete = 2131755166;

    private string() {
    }
  }

}
