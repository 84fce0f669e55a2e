// Stand-in for the ad service's request: it carries nothing and goes nowhere.
package com.google.ads;

public class AdRequest {
}
