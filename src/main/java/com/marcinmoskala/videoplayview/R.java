package com.marcinmoskala.videoplayview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int autoplay = 2130968641;

    public static final int image = 2130968949;

    public static final int loadingButton = 2130969018;

    public static final int loop = 2130969021;

    public static final int playButton = 2130969128;

    public static final int videoUrl = 2130969394;

    private attr() {}
  }

  public static final class drawable {
    public static final int videoplayview_defaultplay = 2131231296;

    private drawable() {}
  }

  public static final class id {
    public static final int imageView = 2131362340;

    public static final int loadingView = 2131362617;

    public static final int playView = 2131362810;

    public static final int videoView = 2131363485;

    private id() {}
  }

  public static final class layout {
    public static final int view_video_play = 2131558802;

    private layout() {}
  }

  public static final class styleable {
    public static final int[] VideoPlayView = new int[] {
      2130968641, 2130968949, 2130969018, 2130969021, 2130969128, 2130969394
    };

    public static final int VideoPlayView_autoplay = 0;

    public static final int VideoPlayView_image = 1;

    public static final int VideoPlayView_loadingButton = 2;

    public static final int VideoPlayView_loop = 3;

    public static final int VideoPlayView_playButton = 4;

    public static final int VideoPlayView_videoUrl = 5;

    private styleable() {}
  }
}
