// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): an ad's data.
package com.norvabex.sspsdk.ad.model;

import lombok.Data;

@Data
public class AdInfo {
	private int adId;
	private String videoUrl;
	private String backupVideoUrl;
	private int[] videoLevels;
	private int videoDuration;
	private String coverImageUrl;
}
