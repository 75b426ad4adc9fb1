// Stand-in for the Facebook share SDK's com.facebook.share.model.ShareContent (not served here):
// the base of everything that can be shared.
package com.facebook.share.model;

public abstract class ShareContent {
}
