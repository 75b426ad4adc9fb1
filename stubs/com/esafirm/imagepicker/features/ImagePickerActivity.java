// Stand-in for the esafirm image picker's screen (com.esafirm.imagepicker.features
// .ImagePickerActivity; the library is not served here). Lists the image files in the device's
// public Pictures and DCIM folders (sub-folders included), newest first; tapping one returns it as
// a one-entry list under IpCons.EXTRA_SELECTED_IMAGES with RESULT_OK. Back returns RESULT_CANCELED.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {
  private static final String[] IMAGE_ENDINGS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

  private final List<File> images = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Select an image");
    collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
    Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    if (images.isEmpty()) {
      TextView empty = new TextView(this);
      empty.setText("No images found");
      empty.setPadding(48, 48, 48, 48);
      setContentView(empty);
      return;
    }
    List<String> names = new ArrayList<>();
    for (File file : images)
      names.add(file.getName());
    ListView list = new ListView(this);
    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = images.get(position);
        ArrayList<Image> selected = new ArrayList<>();
        // The image id here is the list position, unlike the library, which takes the MediaStore
        // row id.
        selected.add(new Image(position, file.getName(), file.getAbsolutePath()));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(IpCons.EXTRA_SELECTED_IMAGES, selected));
        finish();
      }
    });
    setContentView(list);
  }

  /**
   * Images are found by walking the folder tree and matching file endings, unlike the library,
   * which queries MediaStore.
   */
  private void collect(File dir) {
    File[] files = dir == null ? null : dir.listFiles();
    if (files == null)
      return;
    for (File file : files) {
      if (file.isDirectory()) {
        collect(file);
      } else {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String ending : IMAGE_ENDINGS) {
          if (name.endsWith(ending)) {
            images.add(file);
            break;
          }
        }
      }
    }
  }
}
