package com.telrania.modiselfie;

/**
 * View ids the screens look up by name. Each constant is the R.id of the same name; DialogIds
 * holds activity view ids despite its name.
 */
public final class ViewIds {
  private ViewIds() {}

  public static final class DialogIds {
    private DialogIds() {}

    // main
    public static final int nsv_root = R.id.nsv_root;
    public static final int iv_start = R.id.iv_start;
    public static final int iv_share = R.id.iv_share;
    public static final int iv_ad = R.id.iv_ad;
    // preview
    public static final int cl_root = R.id.cl_root;
    public static final int fab_camera = R.id.fab_camera;
    public static final int fab_gallery = R.id.fab_gallery;
    public static final int ll_native_ad = R.id.ll_native_ad;
    // share
    public static final int ll_facebook = R.id.ll_facebook;
    public static final int ll_instagram = R.id.ll_instagram;
    public static final int ll_share = R.id.ll_share;
    public static final int ll_more = R.id.ll_more;
    public static final int ll_native_ad_share = R.id.ll_native_ad_share;
    public static final int tv_no_internet = R.id.tv_no_internet;
    // effects
    public static final int toolbar_effects = R.id.toolbar_effects;
    public static final int fl_save = R.id.fl_save;
    public static final int image_main_bitmap = R.id.image_main_bitmap;
    public static final int image_border_bitmap = R.id.image_border_bitmap;
    public static final int image_bokeh_bitmap = R.id.image_bokeh_bitmap;
    public static final int fl_borders = R.id.fl_borders;
    public static final int image_hide = R.id.image_hide;
    public static final int image_delete = R.id.image_delete;
    public static final int ll_alpha = R.id.ll_alpha;
    public static final int sb_alpha = R.id.sb_alpha;
    public static final int image_sb_back = R.id.image_sb_back;
    public static final int ll_effects = R.id.ll_effects;
    public static final int ll_border = R.id.ll_border;
    public static final int ll_bokeh = R.id.ll_bokeh;
    public static final int ll_space = R.id.ll_space;
  }

  public static final class Id {
    private Id() {}

    public static final int text_message = R.id.text_message;
    public static final int ll_sticker = R.id.ll_sticker;
  }
}
