// Stand-in for the Vlion ad SDK (not served): a load or show error (this stand-in always fills).
package cn.vlion.ad.inland.core.config;

public class VlionAdError {
	public String desc;
}
