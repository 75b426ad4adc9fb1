/*
 * A listener contract that extends d_2 with two callbacks, d() and e().
 */
package com.facebook.ads;

public interface p extends d_2 {

    void d();

    void e();
}
