/*
 * Holds the MainView it is built with plus three request fields that MainActivity assigns in
 * onCreate and cancels in onDestroy; loader listeners reach the view through the static getView.
 */
package com.telrania.modiselfie.main;

import com.telrania.modiselfie.networking.model.AdAppsModel;
import com.telrania.modiselfie.networking.model.MoreAppsModel;
import com.telrania.modiselfie.networking.request.AdRequest;
import com.telrania.modiselfie.networking.request.MoreAppsLoader;

public final class MainPresenter {
  public static final class Companion {
    private Companion() {}
    
  }
  
  public interface MainView {
    void showAdApps(AdAppsModel adAppsModel);
    
    void showMoreApps(MoreAppsModel moreAppsModel);
    
    void showExitMoreApps(MoreAppsModel moreAppsModel);
  }
  
  public static final Companion Companion = new Companion();
  
  /**
   * Package-private so MainActivity, in the same package, can set and cancel these requests.
   */
  MoreAppsLoader moreAppsRequest;
  
  MoreAppsLoader exitMoreAppsRequest;
  
  AdRequest adRequest;
  
  private final MainView view;
  
  public MainPresenter(MainView view) {
    this.view = view;
  }
  
  public static final MainView getView(MainPresenter presenter) {
    return presenter.view;
  }
}
