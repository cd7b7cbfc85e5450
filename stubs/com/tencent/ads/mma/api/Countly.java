// Stand-in for outside code
package com.tencent.ads.mma.api;

public class Countly {
}
