// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): event names.
package com.norvabex.sspsdk.constant;

public interface AdEvent {
	String AD_EVENT_LOADING = "loading";
	String AD_EVENT_FAILURE_HTTP_ERROR = "failure_http_error";
}
