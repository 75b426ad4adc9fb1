package com.facebook.ads;

public interface r {

    void a();
}
