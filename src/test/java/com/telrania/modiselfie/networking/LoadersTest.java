package com.telrania.modiselfie.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.telrania.modiselfie.main.MainActivityTest;
import com.telrania.modiselfie.networking.request.AdRequest;
import com.telrania.modiselfie.networking.request.BordersLoader;
import com.telrania.modiselfie.networking.request.MoreAppsLoader;
import com.telrania.modiselfie.networking.request.StickersLoader;
import com.telrania.modiselfie.networking.model.BordersModel;
import com.telrania.modiselfie.networking.model.StickersModel;

import dataserver.DataServer;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loaders' error paths against the data server: a refCode with no row, and a failing server. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
  @BeforeClass
  public static void startServer() {
    // Blocks until this JVM's own server holds the port, so setFailing reaches it.
    DataServer.start();
  }

  @AfterClass
  public static void stopServer() {
    DataServer.stop();
  }

  /** Starts each loader for refCode (the banner's has its own); returns what reached the listeners. */
  private static List<String> load(int refCode, boolean withBanner) throws Exception {
    List<String> heard = new ArrayList<>();
    new StickersLoader(refCode, new StickersLoader.Listener() {
      @Override
      public void onResult(StickersModel stickers) {
        heard.add("stickers " + stickers);
      }

      @Override
      public void onError(String errorMsg) {
        heard.add("stickers: " + errorMsg);
      }
    });
    new BordersLoader(refCode, new BordersLoader.Listener() {
      @Override
      public void onResult(BordersModel borders) {
        heard.add("borders " + borders);
      }

      @Override
      public void onError(String errorMsg) {
        heard.add("borders: " + errorMsg);
      }
    });
    new MoreAppsLoader(refCode, model -> heard.add("more apps " + model));
    if (withBanner)
      new AdRequest(model -> heard.add("ads " + model));
    MainActivityTest.waitFor(() -> heard.size() >= 2);
    // The two that report no errors, asked at the same time, get 0.6 s more to say anything.
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(30);
    }
    return heard;
  }

  @Test
  public void aRefCodeWithoutARowIsAServerErrorForStickersAndBordersAndSilentForTheOthers() throws Exception {
    List<String> heard = load(999, false);
    heard.sort(null);
    assertEquals(List.of("borders: Server error", "stickers: Server error"), heard);
  }

  @Test
  public void aFailingServerIsAServerError() throws Exception {
    assertNotNull("this JVM runs the server", System.getProperties().get("dataserver.failing"));
    DataServer.setFailing(true);
    try {
      List<String> heard = load(294, true);
      heard.sort(null);
      assertEquals(List.of("borders: Server error", "stickers: Server error"), heard);
    } finally {
      DataServer.setFailing(false);
    }
  }
}
