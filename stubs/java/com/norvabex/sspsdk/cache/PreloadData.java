// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): resources to preload.
package com.norvabex.sspsdk.cache;

import java.util.List;

import com.norvabex.sspsdk.ad.model.ResourceItem;

public class PreloadData {
	public List<ResourceItem> resources;
}
