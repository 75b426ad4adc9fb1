// Stands in for an Audience Network internal (an ad service; plain stand-in): the Ad interface.
package com.facebook.ads;

public interface a_2 {
}
