/*
 * A serializable holder of two public strings, a and b.
 */
package com.facebook.ads;

import java.io.Serializable;

public final class y implements Serializable {
    public String a;
    public String b;
}
