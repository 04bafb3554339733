// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): the owner of a PlayerWrapper.
package com.norvabex.sspsdk.video;

interface PlayerHost {
}
