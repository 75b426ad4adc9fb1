// Stand-in for the Facebook share SDK's com.facebook.share.ShareApi (not served here). Posting
// through the Graph API needs a signed-in Facebook user, and no one can sign in here: every share
// fails, and the callback, when given, hears the error.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
  private ShareApi() {}

  public static void share(ShareContent shareContent, FacebookCallback<?> callback) {
    if (callback != null)
      callback.onError(new FacebookException("No Facebook user is signed in"));
  }
}
