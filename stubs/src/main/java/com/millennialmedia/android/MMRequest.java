// Stand-in for Millennial Media's ad request (no ad network is reachable here).
package com.millennialmedia.android;

public class MMRequest {
}
