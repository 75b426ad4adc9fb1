// Stand-in for the esafirm image picker (com.esafirm.imagepicker.features.IpCons; not served
// here): the picker's request code and result extra.
package com.esafirm.imagepicker.features;

public final class IpCons {
  public static final int RC_IMAGE_PICKER = 553;

  public static final String EXTRA_SELECTED_IMAGES = "selectedImages";

  private IpCons() {}
}
