/*
 * Lists remote-control commands, each carrying the string sent for it, so callers read cmd to get
 * the wire value for a button.
 */
package co.garrebex.fluttv.community

/**
 * cmd is a var, so reassigning it on one constant changes the value for every user of that
 * constant in the process.
 */
enum class Command(var cmd: String) {
  NONE(""),
  OK("ok"),
  UP("up"),
  DOWN("down"),
  LEFT("left"),
  RIGHT("right"),
  /**
   * Casing varies across constants, such as VolumeUp against ch_up, so values must be passed on
   * exactly as written.
   */
  VOLUME_UP("VolumeUp"),
  VOLUME_DOWN("VolumeDown"),
  CH_UP("ch_up"),
  CH_DOWN("ch_down"),
  BACK("back"),
  HOME("home"),
  MUTE("VolumeMute"),
  OPTION("Info"),
  PLAY_PAUSE("play_pause"),
  /* media player */
  PLAY("play"), PAUSE("pause"), STOP("stop"), NEXT("next"), PREVIOUS("previous"), SEEK_FORWARD(
      "seek_forward",),
  SEEK_BACKWARD("seek_backward"),
  INSTANT_REPLAY("InstantReplay"),
  BACKSPACE("Backspace"),
  /**
   * DELETE sends lowercase delete while BACKSPACE sends Backspace, so the two are distinct
   * strings.
   */
  ENTER("Enter"), SEARCH("Search"), DELETE("delete"), POWER("PowerOff"),
  KEY_NUMBER_0("key_num_0"),
  KEY_NUMBER_1("key_num_1"),
  KEY_NUMBER_2("key_num_2"),
  KEY_NUMBER_3("key_num_3"),
  KEY_NUMBER_4("key_num_4"),
  KEY_NUMBER_5("key_num_5"),
  KEY_NUMBER_6("key_num_6"),
  KEY_NUMBER_7("key_num_7"),
  KEY_NUMBER_8("key_num_8"),
  KEY_NUMBER_9("key_num_9"),
  /** Smart */
  KEY_SMART("key_smart"),
  /** 3D */
  KEY_3D("key_3d"),
  /** Red */
  KEY_RED("key_red"),
  /** Green */
  KEY_GREEN("key_green"),
  /** Yellow */
  KEY_YELLOW("key_yellow"),
  /** Blue */
  KEY_BLUE("key_blue"),
  /** Menu*/
  KEY_MENU("key_menu"),
  /** Keyboard */
  KEYBOARD("Search"),
  /** Exit */
  EXIT("exit"),
  /** Reload*/
  KEY_RELOAD("key_reload"),
  /** CC */
  KEY_CC("key_cc"),
  KEY_PIC("key_pic"),
  /** WIDE */
  KEY_WIDE("key_wide"),
  /** "-" */
  KEY_MINUS("key_minus"),
  /** input */
  KEY_INPUT("key_input"),
  /** Vudu */
  KEY_VUDU("key_vudu"),
  /** Netflix */
  KEY_NETFLIX("key_netflix"),
  /** Prime Video */
  KEY_PRIME_VIDEO("key_prime_video"),
  /** xumo */
  KEY_XUMO("key_xumo"),
  /** Hulu */
  KEY_HULU("key_hulu"),
  /** iHeart Radio */
  KEY_IHEART_RADIO("key_iheart_radio"),
  /** Watch Free */
  KEY_WATCH_FREE("key_watch_free"),
  /** Info */
  KEY_INFO("key_info"),
  /** . */
  DOT("dot"),
  /* HDMI */
  KEY_HDMI("hdmi"),
  /** Guide */
  KEY_GUIDE("key_guide"),
  /** Tv */
  KEY_TV("key_tv"),
  /** voice */
  KEY_VOICE("key_voice"),
  /** app */
  APP("app"),
  /** settings */
  SETTING("setting"),

  JUMP("jump");
}
