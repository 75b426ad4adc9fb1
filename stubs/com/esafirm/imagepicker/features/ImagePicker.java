// Stand-in for the esafirm image picker (com.esafirm.imagepicker.features.ImagePicker; not served
// here): builds the picker request and starts ImagePickerActivity for a result under
// IpCons.RC_IMAGE_PICKER.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

public final class ImagePicker {
  private final Activity activity;

  private ImagePicker(Activity activity) {
    this.activity = activity;
  }

  public static ImagePicker create(Activity activity) {
    return new ImagePicker(activity);
  }

  /** One image per pick: the stand-in's picker returns as soon as an image is tapped. */
  public ImagePicker single() {
    return this;
  }

  public void start() {
    activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), IpCons.RC_IMAGE_PICKER);
  }
}
