/*
 * Screen that shares an image whose file path arrives as an intent extra, through Facebook,
 * Instagram, the system share chooser, or Play Store pages. onCreate wires the share buttons and
 * shows a rating dialog until a preference counter is set. It also builds a SharePresenter holding
 * a MoreAppsLoader, whose result comes back through ModelCallback into showMoreApps, and it loads
 * a native ad only when the network is up at start. Static helpers give the package's listener
 * classes access to private state and actions. onDestroy detaches the adapter, destroys the ad,
 * cancels the loader and dismisses a rating dialog that is still showing.
 */
package com.telrania.modiselfie.share;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.ViewIds;
import com.telrania.modiselfie.ads.NativeAdPresenter;
import com.telrania.modiselfie.adapter.MoreAppsAdapter;
import com.telrania.modiselfie.network.NetworkUtils;
import com.telrania.modiselfie.networking.model.MoreAppsModel;
import com.telrania.modiselfie.networking.request.MoreAppsLoader;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class ShareActivity extends AppCompatActivity implements SharePresenter.ShareView {

    /**
     * Grid of other apps, filled by showMoreApps once the loader delivers a model.
     */
    private RecyclerView mRvMoreApps;
    /**
     * Keeps the loader reachable through its request field, so onDestroy can cancel it.
     */
    private SharePresenter mSharePresenter;
    /**
     * Created in onCreate and exposed by getNetworkUtils; the availability checks themselves go
     * through the static NetworkUtils.isNetworkAvailable.
     */
    private NetworkUtils mNetworkUtils;
    /**
     * Null when the screen opened offline, which is why onDestroy checks it.
     */
    private NativeAdPresenter nativeAdLoader;

    /**
     * Path of the image to share, or null when the intent lacks the extra; every share path checks
     * it first.
     */
    private String imagePath;
    /**
     * Created only while the stored count is 0; null otherwise.
     */
    private Dialog ratingDialog;
    /**
     * Activity-private preferences; the key count stays 0 until a rating-dialog button is tapped.
     */
    private SharedPreferences prefs;

    /**
     * Reached through ModelCallback with a non-null model; it replaces any adapter already set,
     * and tapping an app opens that package's Play Store page.
     */
    @Override
    public final void showMoreApps(MoreAppsModel moreAppsModel) {
        RecyclerView recyclerView = mRvMoreApps;
        Context context = this;
        LayoutInflater layoutInflater = getLayoutInflater();
        recyclerView.setAdapter(
                new MoreAppsAdapter(context, layoutInflater, moreAppsModel, new MoreAppsAdapter.AppClickListener() {
                    @Override
                    public final void onAppClick(String packageName) {
                        ShareActivity.openPlayStore(ShareActivity.this, packageName);
                    }
                }));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // May be null; the share handlers test it before building a File.
        imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");

        Animation shake= AnimationUtils.loadAnimation(this, R.anim.shake);
        ImageView imageView = findViewById(R.id.iv_more);
        imageView.startAnimation(shake);

        prefs = getPreferences(MODE_PRIVATE);
        // getInt falls back to 0 when count was never written, so the dialog appears on every
        // launch until markRatingShown stores 1.
        if(prefs != null && prefs.getInt("count", 0) == 0) {
            ratingDialog = new Dialog(this);
            ratingDialog.setContentView(R.layout.dialog_rating);
            // Back and outside taps do not close it; only its two buttons or onDestroy do.
            ratingDialog.setCancelable(false);
            ratingDialog.show();
            TextView suggestion = ratingDialog.findViewById(R.id.tv_suggestions);
            // findViewById returns null when the layout lacks the id, so each listener is attached
            // only if its view exists.
            if (suggestion != null) {
                suggestion.setOnClickListener(new SuggestionClickListener(this));
            }
            TextView rating = ratingDialog.findViewById(R.id.tv_rating);
            if (rating != null) {
                rating.setOnClickListener(new RatingClickListener(this));
            }
        }

        // findCachedView looks each id up once; an id missing from activity_share gives null and
        // the setOnClickListener call would throw NullPointerException.
        LinearLayout llFacebook = (LinearLayout) findCachedView(ViewIds.DialogIds.ll_facebook);
        llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getNetworkUtils(ShareActivity.this);
                // Checked on every tap rather than once, since connectivity can change while the
                // screen is open.
                if(NetworkUtils.isNetworkAvailable(ShareActivity.this)) {
                    shareToFacebook(ShareActivity.this);
                } else {
                    showMessage(ShareActivity.this,"please enable internet");
                }
            }
        });

        LinearLayout llInstagram = (LinearLayout) findCachedView(ViewIds.DialogIds.ll_instagram);
        llInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getNetworkUtils(ShareActivity.this);
                if(NetworkUtils.isNetworkAvailable(ShareActivity.this)) {
                    shareToInstagram(ShareActivity.this);
                } else {
                    showMessage(ShareActivity.this,"please enable internet");
                }
            }
        });

        LinearLayout llShare = (LinearLayout) findCachedView(ViewIds.DialogIds.ll_share);
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Without a path the tap does nothing, with no message.
                if(imagePath != null){

                    Intent shareImageIntent = new Intent(Intent.ACTION_SEND);
                    shareImageIntent.setType("image/png");
                    shareImageIntent.putExtra(Intent.EXTRA_SUBJECT, "Made with Android App - "
                            + ShareActivity.this.getResources().getString(R.string.app_name) + ""
                            + " ... ");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareImageIntent.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(
                                ShareActivity.this,
                                ShareActivity.this.getPackageName() + ".provider",
                                new File(imagePath)
                        ));
                    } else {
                        shareImageIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(imagePath)));
                    }

                    // The chooser lists every app that accepts an image/png send.
                    ShareActivity.this.startActivity(Intent.createChooser(shareImageIntent, "Share image using..."));
                }

            }
        });

        LinearLayout llMore = (LinearLayout) findCachedView(ViewIds.DialogIds.ll_more);
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getNetworkUtils(ShareActivity.this);
                if(NetworkUtils.isNetworkAvailable(ShareActivity.this)) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                        intent.setPackage("com.android.vending");
                        // If resolveActivity finds no Play Store activity the tap does nothing;
                        // any ActivityNotFoundException that still occurs becomes a snackbar.
                        if (intent.resolveActivity(ShareActivity.this.getPackageManager()) != null) {
                            ShareActivity.this.startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        showMessage(ShareActivity.this,"Unable to find play store app");
                    }
                } else {
                    showMessage(ShareActivity.this,"please enable internet");
                }
            }
        });

        mRvMoreApps = (RecyclerView) findViewById(R.id.rv_more_apps);
        RecyclerView recyclerView = mRvMoreApps;
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        SharePresenter.ShareView shareView = this;
        // The presenter is built first because ModelCallback needs it to reach this view through
        // getView.
        mSharePresenter = new SharePresenter(shareView);
        SharePresenter sharePresenter = mSharePresenter;
        ModelCallback modelCallback = new ModelCallback(sharePresenter);
        // Stored on the presenter so onDestroy can cancel it.
        sharePresenter.request = new MoreAppsLoader(1474, modelCallback);

        mNetworkUtils = new NetworkUtils();

        Context context = this;

        // Checked once: an offline start shows the no-internet text and leaves nativeAdLoader
        // null, and nothing here loads the ad later.
        if (NetworkUtils.isNetworkAvailable(context)) {
            LinearLayout llNativeAd = (LinearLayout) findCachedView(ViewIds.DialogIds.ll_native_ad_share);
            nativeAdLoader = new NativeAdPresenter(
                    context,
                    llNativeAd,
                    getResources().getString(R.string.ad_mob_share_native),
                    new DefaultNativeAdListener());
        } else {
            TextView tvNoInternet = (TextView) findCachedView(ViewIds.DialogIds.tv_no_internet);
            tvNoInternet.setVisibility(View.VISIBLE);
        }
    }

    // Looks a view up by id once and keeps it for later calls.
    private View findCachedView(int id) {
        // The map is created on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A null from findViewById is stored too, but get returns null for it, so a missing id is
        // searched again on each call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);

        }
        return view;
    }

    /**
     * Raw map from view id to View, filled lazily by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Snackbar.make needs a non-null view, so ll_root must exist in the layout.
     */
    private void showSnackbar(final String message) {
        Snackbar.make(findViewById(R.id.ll_root), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Scans every installed application; a match needs the exact, case-sensitive package name and
     * the app enabled, so a disabled app counts as absent.
     */
    private boolean isAppInstalled(final String packageName) {
        final List<ApplicationInfo> packages = this.getPackageManager().getInstalledApplications(0);
        for (final ApplicationInfo packageInfo : packages) {
            if (kotlin.text.StringsKt.equals(packageInfo.packageName, packageName, false) && packageInfo.enabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs both Instagram installed and a path; if either is missing the snackbar says the app is
     * unavailable, even when only the path is absent.
     */
    public static final void shareToInstagram(final ShareActivity activity) {
        if (activity.isAppInstalled("com.instagram.android") && activity.imagePath != null) {
            try {
                File file = new File(activity.imagePath);
                Intent shareImageIntent = new Intent(Intent.ACTION_SEND);
                shareImageIntent.setType("image/png");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareImageIntent.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(
                            activity,
                            activity.getPackageName() + ".provider",
                            file));
                } else {
                    shareImageIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
                }

                // setPackage sends straight to Instagram instead of a chooser; if no Instagram
                // activity takes the intent, the tap does nothing.
                shareImageIntent.setPackage("com.instagram.android");
                if (shareImageIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(shareImageIntent);
                }
            } catch (ActivityNotFoundException e) {
                activity.showSnackbar("Unable to find play store app");
            }
        } else {
            activity.showSnackbar("Instagram app not available");
        }
    }

    /**
     * Same gating as shareToInstagram, applied to the Facebook app.
     */
    public static final void shareToFacebook(final ShareActivity activity) {
        if (activity.isAppInstalled("com.facebook.katana") && activity.imagePath != null) {
            try {
                File file = new File(activity.imagePath);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            activity,
                            activity.getPackageName() + ".provider",
                            file));
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
                }

                intent.setPackage("com.facebook.katana");
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    // Once the app resolves, the image is decoded to a bitmap and posted through
                    // the Facebook SDK's ShareApi with a null callback, so no result is reported
                    // here; the Facebook app is then opened with the image as well.
                    SharePhoto facebook_photo = new SharePhoto.Builder()
                            .setBitmap(BitmapFactory.decodeFile(activity.imagePath))
                            .setCaption("Give me my code or I will ... you know, do that thing you don't like!").build();
                    SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(facebook_photo).build();
                    ShareApi.share(content, null);
                    activity.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                activity.showSnackbar("Unable to find play store app");
            }
        } else {
            activity.showSnackbar("Facebook app not available");
        }
    }

    /**
     * Runs super first, then releases what onCreate set up.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        RecyclerView recyclerView = mRvMoreApps;
        // Clearing the adapter lets the RecyclerView drop MoreAppsAdapter and its click listener,
        // which holds this activity.
        recyclerView.setAdapter(null);
        NativeAdPresenter adLoader = nativeAdLoader;
        if (adLoader != null) {
            adLoader.destroy();
        }
        SharePresenter sharePresenter = mSharePresenter;
        MoreAppsLoader moreAppsLoader = sharePresenter.request;
        if (moreAppsLoader != null) {
            // request is set in onCreate, but the null check keeps this safe if it was never
            // assigned.
            moreAppsLoader.cancel();
        }
        // A rating dialog still showing goes with the screen, so its window does not leak.
        if (ratingDialog != null && ratingDialog.isShowing()) {
            ratingDialog.dismiss();
        }
    }

    /**
     * Replaces the default back action: the screen finishes only when Exit is tapped, and the
     * non-cancelable dialog closes only through its buttons.
     */
    @Override
    public final void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog.Builder dialogBuilder = builder.setTitle("Are you sure want to exit?").setMessage("All of the changes will lost..!").setCancelable(false);
        dialogBuilder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ShareActivity.this.finish();
            }
        });
        dialogBuilder.setNegativeButton("Cancel", CancelClickListener.INSTANCE);
        builder.create().show();
    }

    /**
     * These static accessors let the listener classes in this package reach private fields.
     */
    public static final NetworkUtils getNetworkUtils(ShareActivity activity) {
        return activity.mNetworkUtils;
    }

    public static final String getImagePath(ShareActivity activity) {
        return activity.imagePath;
    }

    /**
     * Opens the details page for packageName in the Play Store app; if that app is missing,
     * startActivity throws ActivityNotFoundException and a snackbar shows instead.
     */
    public static final void openPlayStore(ShareActivity activity, String packageName) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+ packageName));
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.showSnackbar("Unable to find play store app");
        }
    }

    public static final void showMessage(ShareActivity activity, String msg) {
        activity.showSnackbar(msg);
    }

    // Remembers that the rating dialog was answered so it is not shown again.
    public static final void markRatingShown(ShareActivity activity) {
        // Every step is null-guarded, so with no prefs the call does nothing.
        SharedPreferences.Editor editor = null;
        if (activity.prefs != null) {
            editor = activity.prefs.edit();
        }
        if (editor != null) {
            editor.putInt("count", 1);
        }
        if (editor != null) {
            // apply updates the in-memory value at once and writes to disk later, so the next
            // getInt already returns 1.
            editor.apply();
        }
    }

    /**
     * Null unless onCreate created the dialog, so callers check before dismissing.
     */
    public static final Dialog getRatingDialog(ShareActivity activity) {
        return activity.ratingDialog;
    }
}
