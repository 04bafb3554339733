// Stand-in for the ADSuyi ad SDK (not served): a load error (this stand-in always fills).
package cn.admobiletop.adsuyi.ad.error;

public class ADSuyiError {
	public String getError() {
		return "no ad";
	}
}
