/*
 * A deprecated, empty subclass of AudienceNetworkActivity that adds no behavior of its own.
 */
package com.facebook.ads;

@Deprecated
public class n extends AudienceNetworkActivity {
}
