/*
 * A listener contract that extends p with one more callback, c().
 */
package com.facebook.ads;

public interface o extends p {
    void c();
}
