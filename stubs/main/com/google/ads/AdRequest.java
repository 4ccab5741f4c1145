// A plain stand-in for the Google ad service's request: it serves no ad.
package com.google.ads;

public class AdRequest {
}
