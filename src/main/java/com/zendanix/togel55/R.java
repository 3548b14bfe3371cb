package com.zendanix.togel55;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;

    public static final int colorAccent = 0x7f05002f;

    public static final int colorPrimary = 0x7f050030;

    public static final int colorPrimaryDark = 0x7f050031;

    public static final int colorStatusBar = 0x7f050032;

    public static final int ic_launcher_background = 0x7f050063;

    public static final int purple_200 = 0x7f050240;

    public static final int purple_500 = 0x7f050241;

    public static final int purple_700 = 0x7f050242;

    public static final int teal_200 = 0x7f050250;

    public static final int teal_700 = 0x7f050251;

    public static final int white = 0x7f050257;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg_gradient = 0x7f070058;

    public static final int ic_launcher_foreground = 0x7f070068;

    public static final int logo = 0x7f070070;

    public static final int splash_background = 0x7f07009a;
  }

  public static final class id {
    private id() {}

    public static final int imageView = 0x7f0800d6;

    public static final int mainView = 0x7f0800ee;

    public static final int swipeRefresh = 0x7f080196;

    public static final int tabView = 0x7f080198;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 0x7f0b001c;

    public static final int activity_splash = 0x7f0b001d;

    public static final int activity_tab = 0x7f0b001e;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_foreground = 0x7f0d0001;

    public static final int ic_launcher_round = 0x7f0d0002;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0f001c;
  }

  public static final class style {
    private style() {}

    public static final int SplashTheme = 0x7f100167;

    public static final int Theme_TabActivity = 0x7f10023e;

    public static final int Theme_Togel55 = 0x7f10023f;
  }
}
