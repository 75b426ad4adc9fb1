// Stand-in for the esafirm image picker (com.esafirm.imagepicker.model.Image; the library is not
// served here): one picked image file.
package com.esafirm.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
  private final long id;

  private final String name;

  private final String path;

  public Image(long id, String name, String path) {
    this.id = id;
    this.name = name;
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(name);
    dest.writeString(path);
  }

  public static final Creator<Image> CREATOR = new Creator<Image>() {
    @Override
    public Image createFromParcel(Parcel source) {
      return new Image(source.readLong(), source.readString(), source.readString());
    }

    @Override
    public Image[] newArray(int size) {
      return new Image[size];
    }
  };
}
