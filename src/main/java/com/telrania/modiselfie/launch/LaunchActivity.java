/*
 * Entry screen with no UI of its own: it starts MainActivity and finishes at once, so pressing
 * back in MainActivity does not return here.
 */
package com.telrania.modiselfie.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telrania.modiselfie.main.MainActivity;

public final class LaunchActivity extends AppCompatActivity {
  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    startActivity(new Intent((Context) this, MainActivity.class));
    finish();
  }
}
