/*
 * A load-listener contract that adds c() to d_2; LoadListener calls c() when the internal a()
 * fires.
 */
package com.facebook.ads;

public interface w extends d_2 {

    void c();
}
