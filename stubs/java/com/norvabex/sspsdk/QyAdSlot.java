// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): an ad request's video options.
package com.norvabex.sspsdk;

import lombok.Data;

@Data
public class QyAdSlot {
	private QyVideoPlayOption qyVideoPlayOption = QyVideoPlayOption.ALWAYS;
	// 0 muted, 1 with sound, 2 do not disturb
	private int volumeType;
}
