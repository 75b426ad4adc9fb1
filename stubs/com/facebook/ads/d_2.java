// Stands in for an Audience Network internal (an ad service; plain stand-in): AdListener.
package com.facebook.ads;

public interface d_2 {

    void a(c_2 error);

    void a(a_2 ad);

    void a();

    void b();
}
