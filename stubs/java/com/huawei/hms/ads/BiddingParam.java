// Stand-in for Huawei ads (HMS, not served): bidding options of a request.
package com.huawei.hms.ads;

public class BiddingParam {
}
