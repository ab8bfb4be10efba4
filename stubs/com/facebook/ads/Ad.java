// Ad SDK stand-in, written for this project: serves no ad.
package com.facebook.ads;

public interface Ad {
}
