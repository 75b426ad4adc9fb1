/*
 * Holds a single package-visible string field, a, and has no behavior.
 */
package com.facebook.ads;

public final class l {

    String a;

}
