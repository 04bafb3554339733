// Stand-in for the Mob SMS verification SDK (not served): a receiver of SMSSDK events.
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
