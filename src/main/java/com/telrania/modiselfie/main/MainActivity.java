/*
 * Runs the home screen: it wires the start, share and promo-banner buttons, sets up two app-list
 * loaders and a promo-set request, and shows an interstitial ad before the preview screen. Loader
 * results reach this activity through the MainView stored in MainPresenter, landing in
 * showMoreApps, showExitMoreApps and showAdApps. The promo set drives a banner slideshow that
 * reschedules itself on a Handler, and the banner's click handler reads the slideshow's index
 * fields. The exit app list is only stored until back is pressed, when it fills a confirm-exit
 * dialog. onDestroy relies on onCreate having set presenter and rvMoreApps.
 */
package com.telrania.modiselfie.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.ViewIds;
import com.telrania.modiselfie.adapter.MoreAppsAdapter;
import com.telrania.modiselfie.network.NetworkUtils;
import com.telrania.modiselfie.networking.model.AdAppsModel;
import com.telrania.modiselfie.networking.model.MoreAppsModel;
import com.telrania.modiselfie.networking.request.AdRequest;
import com.telrania.modiselfie.networking.request.MoreAppsLoader;
import com.telrania.modiselfie.preview.PreviewActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import retrofit2.Call;

public final class MainActivity extends AppCompatActivity implements MainPresenter.MainView {
  /**
   * Promo set from the last showAdApps call; while null the slideshow returns at once and a banner
   * tap shows a snackbar.
   */
  private AdAppsModel adAppsModel;
  
  /**
   * Index of the promo image now on the banner; a banner tap opens this entry's appId.
   */
  private int currentAdIndex;
  
  /**
   * Created in onCreate and refilled with the exit layout on every back press that shows it.
   */
  private Dialog exitDialog;
  
  /**
   * Stays null until showAdApps runs, so the slideshow cannot be scheduled before a promo set
   * arrives.
   */
  private Handler handler;
  
  private InterstitialAd interstitialAd;
  
  /**
   * App list for the exit dialog; while null, back exits without a dialog.
   */
  private MoreAppsModel moreAppsModel;
  
  /**
   * Index the slideshow draws on its next run, wrapped to 0 after the last entry.
   */
  private int nextAdIndex;
  
  private MainPresenter presenter;
  
  private RecyclerView rvExit;
  
  private RecyclerView rvMoreApps;
  
  // Shows the next promo banner and reschedules itself every 3 seconds
  private final Runnable slideshowRunnable = new Runnable() {
      @Override
      public final void run() {
        // Guards against a run before any promo set has been stored.
        if (MainActivity.getAdAppsModel(MainActivity.this) == null)
          return; 
        MainActivity mainActivity = MainActivity.this;
        // The entry about to be drawn becomes current first, so a banner tap matches the visible
        // image.
        MainActivity.setCurrentAdIndex(mainActivity, MainActivity.getNextAdIndex(mainActivity));
        // The image URL is the model's iconUrl joined directly with the entry's icon value, loaded
        // into the iv_ad view.
        Picasso.get().load(MainActivity.getAdAppsModel(MainActivity.this).iconUrl + MainActivity.getAdAppsModel(MainActivity.this).promoAds
            .get(MainActivity.getNextAdIndex(MainActivity.this)).icon).into((ImageView)MainActivity.this.findViewCached(ViewIds.DialogIds.iv_ad));
        mainActivity = MainActivity.this;
        // Advance and wrap: with 3 entries nextAdIndex goes 1, 2, then 3 resets to 0, so
        // currentAdIndex cycles 0, 1, 2, 0.
        MainActivity.setNextAdIndex(mainActivity, MainActivity.getNextAdIndex(mainActivity) + 1);
        if (MainActivity.getNextAdIndex(MainActivity.this) == MainActivity.getAdAppsModel(MainActivity.this).promoAds.size())
          MainActivity.setNextAdIndex(MainActivity.this, 0); 
        Handler handler = MainActivity.getHandler(MainActivity.this);
        if (handler != null) {
          // Re-posting from inside run keeps the loop going; removing the callback in onDestroy
          // ends it.
          handler.postDelayed(this, 3000L);
        } 
      }
    };
  
  private NetworkUtils networkUtils;
  
  /**
   * Map from view id to the view found for it, created lazily by findViewCached.
   */
  private HashMap viewCache;
  
  /**
   * Static accessors like this let the anonymous listeners and the runnable read and write the
   * activity's private state.
   */
  public static final InterstitialAd getInterstitialAd(MainActivity activity) {
    return activity.interstitialAd;
  }
  
  public static final void setCurrentAdIndex(MainActivity activity, int index) {
    activity.currentAdIndex = index;
  }
  
  /**
   * Opens the store details page for the package, restricted to the Play Store app; if that app is
   * absent, startActivity throws ActivityNotFoundException and a snackbar appears instead of a
   * crash. A null package name becomes the text null through String.valueOf.
   */
  public static final void openPlayStore(MainActivity activity, String packageName) {
    try {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=".concat(String.valueOf(packageName))));
      intent.setPackage("com.android.vending");
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      activity.showSnackbar("Unable to find play store app");
    } 
  }
  
  /**
   * Anchors a long snackbar on the nsv_root view found through the cache.
   */
  private final void showSnackbar(String message) {
    Snackbar.make(findViewCached(ViewIds.DialogIds.nsv_root), message, Snackbar.LENGTH_LONG).show();
  }
  
  /**
   * Reached both from a start tap with no loaded ad and after an interstitial closes.
   */
  public static final void openPreview(MainActivity activity) {
    activity.startActivity(new Intent(activity, PreviewActivity.class));
  }
  
  public static final void setNextAdIndex(MainActivity activity, int index) {
    activity.nextAdIndex = index;
  }
  
  public static final void showSnackbarOn(MainActivity activity, String message) {
    activity.showSnackbar(message);
  }
  
  public static final AdAppsModel getAdAppsModel(MainActivity activity) {
    return activity.adAppsModel;
  }
  
  public static final NetworkUtils getNetworkUtils(MainActivity activity) {
    return activity.networkUtils;
  }
  
  public static final int getCurrentAdIndex(MainActivity activity) {
    return activity.currentAdIndex;
  }
  
  public static final Dialog getExitDialog(MainActivity activity) {
    return activity.exitDialog;
  }
  
  public static final int getNextAdIndex(MainActivity activity) {
    return activity.nextAdIndex;
  }
  
  public static final Handler getHandler(MainActivity activity) {
    return activity.handler;
  }
  
  @Override
  public final void showAdApps(AdAppsModel adAppsModel) {
    this.adAppsModel = adAppsModel;
    this.handler = new Handler();
    Handler handler = this.handler;
    if (handler != null)
      handler.postDelayed(this.slideshowRunnable, 0L); 
  }
  
  @Override
  public final void showMoreApps(MoreAppsModel moreAppsModel) {
    RecyclerView recyclerView = this.rvMoreApps;
    LayoutInflater layoutInflater = getLayoutInflater();
    MoreAppsAdapter.AppClickListener appClickListener = new MoreAppsAdapter.AppClickListener() {
        @Override
        public final void onAppClick(String packageName) {
          MainActivity.openPlayStore(MainActivity.this, packageName);
        }
      };
    recyclerView.setAdapter(new MoreAppsAdapter(this, layoutInflater, moreAppsModel, appClickListener));
  }
  
  @Override
  public final void showExitMoreApps(MoreAppsModel moreAppsModel) {
    this.moreAppsModel = moreAppsModel;
  }
  
  // Looks up a view once and keeps it for later calls
  public final View findViewCached(int id) {
    if (this.viewCache == null)
      this.viewCache = new HashMap<>(); 
    View cached = (View)this.viewCache.get(Integer.valueOf(id));
    View view = cached;
    // A miss calls findViewById and stores the result, even null; a stored null reads back as a
    // miss, so that id is looked up again on the next call.
    if (cached == null) {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    } 
    return view;
  }
  
  @Override
  public final void onBackPressed() {
    boolean connected = NetworkUtils.isNetworkAvailable(this);
    // With no network or no exit list yet, back behaves normally and closes the activity without a
    // dialog.
    if (!connected || this.moreAppsModel == null) {
      super.onBackPressed();
      return;
    } 
    Dialog dialog = this.exitDialog;
    // The layout is set again on each back press, so the views and listeners below are rebuilt
    // every time.
    dialog.setContentView(R.layout.dialog_exit);
    // Not cancelable, so the dialog closes only through its exit or cancel button.
    dialog.setCancelable(false);
    this.rvExit = (RecyclerView)dialog.findViewById(R.id.rvExit);
    RecyclerView recyclerView = this.rvExit;
    if (recyclerView != null) {
      // Exit apps use a 3-column grid, while the main screen uses 4 columns.
      GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
      recyclerView.setLayoutManager(gridLayoutManager);
    } 
    TextView exitButton = (TextView)dialog.findViewById(R.id.tv_exit);
    exitButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            // Dismissing first keeps the dialog's window from being left open as the activity
            // finishes.
            MainActivity.getExitDialog(MainActivity.this).dismiss();
            MainActivity.this.finish();
          }
        });
    TextView cancelButton = (TextView)dialog.findViewById(R.id.tv_cancel);
    cancelButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            MainActivity.getExitDialog(MainActivity.this).dismiss();
          }
        });
    RecyclerView exitList = this.rvExit;
    if (exitList != null) {
      LayoutInflater layoutInflater = getLayoutInflater();
      MoreAppsModel exitApps = this.moreAppsModel;
      MoreAppsAdapter.AppClickListener appClickListener = new MoreAppsAdapter.AppClickListener() {
          @Override
          public final void onAppClick(String packageName) {
            MainActivity.openPlayStore(MainActivity.this, packageName);
          }
        };
      exitList.setAdapter(new MoreAppsAdapter(this, layoutInflater, exitApps, appClickListener));
    } 
    dialog.show();
  }
  
  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_main);
    Context context = this;
    MobileAds.initialize(context, getResources().getString(R.string.admob_app_id));
    // The presenter keeps this activity as its MainView, and the loader listeners below reach it
    // through that reference.
    this.presenter = new MainPresenter(this);
    this.networkUtils = new NetworkUtils();
    View view = findViewById(R.id.rv_more_apps);
    this.rvMoreApps = (RecyclerView)view;
    RecyclerView recyclerView = this.rvMoreApps;
    // With nested scrolling off, the grid moves with its scrolling parent instead of scrolling on
    // its own.
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView = this.rvMoreApps;
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
    recyclerView.setLayoutManager(gridLayoutManager);
    ((ImageView)findViewCached(ViewIds.DialogIds.iv_start)).setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            // If an interstitial is ready it is shown and the preview opens from onAdClosed;
            // otherwise the preview opens directly, so either way the tap ends at the preview
            // screen.
            if (MainActivity.getInterstitialAd(MainActivity.this).isLoaded()) {
              MainActivity.getInterstitialAd(MainActivity.this).show();
              return;
            } 
            MainActivity.openPreview(MainActivity.this);
          }
        });
    ((ImageView)findViewCached(ViewIds.DialogIds.iv_share)).setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", MainActivity.this.getResources().getString(R.string.app_name));
            // The shared text is this app's own store link, built from its package name.
            CharSequence text = "https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName();
            intent.putExtra("android.intent.extra.TEXT", text);
            text = "Share using...";
            MainActivity.this.startActivity(Intent.createChooser(intent, text));
          }
        });
    ((ImageView)findViewCached(ViewIds.DialogIds.iv_ad)).setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            MainActivity.getNetworkUtils(MainActivity.this);
            boolean connected = NetworkUtils.isNetworkAvailable(MainActivity.this);
            // Needs both a network and a promo set; if only the promo set is missing, the snackbar
            // still reports no connection.
            if (connected && MainActivity.getAdAppsModel(MainActivity.this) != null) {
              MainActivity mainActivity = MainActivity.this;
              AdAppsModel adAppsModel = MainActivity.getAdAppsModel(mainActivity);
              // currentAdIndex holds the entry last drawn by the slideshow, so the opened page
              // matches the visible image.
              MainActivity.openPlayStore(mainActivity, adAppsModel.promoAds.get(MainActivity.getCurrentAdIndex(MainActivity.this)).appId);
              return;
            } 
            MainActivity.showSnackbarOn(MainActivity.this, "No Internet connection");
          }
        });
    // Each of the three buttons gets its own instance of the scale animation.
    View animatedView = findViewById(R.id.iv_start);
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale);
    ((ImageView)animatedView).setAnimation(animation);
    animatedView = findViewById(R.id.iv_share);
    animation = AnimationUtils.loadAnimation(context, R.anim.scale);
    ((ImageView)animatedView).setAnimation(animation);
    animatedView = findViewById(R.id.iv_ad);
    animation = AnimationUtils.loadAnimation(context, R.anim.scale);
    ((ImageView)animatedView).setAnimation(animation);
    // The exit dialog is created up front; onBackPressed gives it its layout and content.
    this.exitDialog = new Dialog(context);
    final MainPresenter mainPresenter = this.presenter;
    // Three separate requests are made. Each result is passed on only if the model and its
    // promoAds are non-null (the banner's list also non-empty), so an empty or failed response
    // leaves the screen unchanged.
    mainPresenter.moreAppsRequest = new MoreAppsLoader(1473, new MoreAppsLoader.Listener() {
            @Override
            public final void onResult(MoreAppsModel model) {
              if ((model != null ? model.promoAds : null) != null)
                MainPresenter.getView(mainPresenter).showMoreApps(model); 
            }
          });
    mainPresenter.exitMoreAppsRequest = new MoreAppsLoader(1473, new MoreAppsLoader.Listener() {
            @Override
            public final void onResult(MoreAppsModel model) {
              if ((model != null ? model.promoAds : null) != null)
                MainPresenter.getView(mainPresenter).showExitMoreApps(model); 
            }
          });
    mainPresenter.adRequest = new AdRequest(new AdRequest.Listener() {
            @Override
            public final void onResult(AdAppsModel model) {
              if ((model != null ? model.promoAds : null) != null && !model.promoAds.isEmpty())
                MainPresenter.getView(mainPresenter).showAdApps(model); 
            }
          });
    // Only a hint to the user; the requests above are set up whether or not a network is present.
    boolean connected = NetworkUtils.isNetworkAvailable(context);
    if (!connected)
      showSnackbar("please enable internet for more cool apps"); 
    // The interstitial uses the application context and the full-screen ad unit id from resources,
    // and starts loading right away.
    this.interstitialAd = new InterstitialAd(getApplicationContext());
    InterstitialAd ad = this.interstitialAd;
    String adUnitId = getResources().getString(R.string.ad_mob_full);
    ad.setAdUnitId(adUnitId);
    ad = this.interstitialAd;
    com.google.android.gms.ads.AdRequest adRequest = (new com.google.android.gms.ads.AdRequest.Builder()).build();
    ad.loadAd(adRequest);
    ad = this.interstitialAd;
    // After a shown ad closes, a fresh ad is requested so a later start tap can show another, then
    // the preview opens.
    AdListener adListener = new AdListener() {
        @Override
        public final void onAdClosed() {
          super.onAdClosed();
          InterstitialAd interstitial = MainActivity.getInterstitialAd(MainActivity.this);
          com.google.android.gms.ads.AdRequest request = (new com.google.android.gms.ads.AdRequest.Builder()).build();
          interstitial.loadAd(request);
          MainActivity.openPreview(MainActivity.this);
        }
      };
    ad.setAdListener(adListener);
  }
  
  @Override
  public final void onDestroy() {
    RecyclerView recyclerView = this.rvMoreApps;
    // Detaching adapters drops the adapters and the click listeners that reference this activity.
    recyclerView.setAdapter(null);
    MainPresenter mainPresenter = this.presenter;
    // Each request that was set is cancelled so no listener delivers a result to a destroyed
    // activity.
    MoreAppsLoader moreAppsLoader = mainPresenter.moreAppsRequest;
    if (moreAppsLoader != null)
      moreAppsLoader.cancel(); 
    moreAppsLoader = mainPresenter.exitMoreAppsRequest;
    if (moreAppsLoader != null)
      moreAppsLoader.cancel(); 
    AdRequest adRequest = mainPresenter.adRequest;
    if (adRequest != null) {
      // For the promo request both the client's cancel and the stored Retrofit call, when present,
      // are invoked.
      adRequest.client.cancel();
      Call<AdAppsModel> call = adRequest.request;
      if (call != null)
        call.cancel(); 
    } 
    Handler handler = this.handler;
    // Removing the runnable stops the self-rescheduling slideshow from loading images after
    // destroy.
    if (handler != null)
      handler.removeCallbacks(this.slideshowRunnable); 
    RecyclerView exitList = this.rvExit;
    if (exitList != null)
      exitList.setAdapter(null); 
    super.onDestroy();
  }
}
