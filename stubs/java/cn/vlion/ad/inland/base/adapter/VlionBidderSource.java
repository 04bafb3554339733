// Stand-in for the Vlion ad SDK (not served): who won a bid.
package cn.vlion.ad.inland.base.adapter;

public enum VlionBidderSource {
	OtherReason
}
