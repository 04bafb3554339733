// Stand-in for the Vlion ad SDK (not served): why a bid was lost.
package cn.vlion.ad.inland.base.adapter;

public enum VlionLossReason {
	BidFailure
}
