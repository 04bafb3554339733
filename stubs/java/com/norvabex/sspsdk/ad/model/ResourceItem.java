// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): a resource to preload.
package com.norvabex.sspsdk.ad.model;

public class ResourceItem {
	public String url;
	public String type;
	public long expireTime;
	public long size;
}
