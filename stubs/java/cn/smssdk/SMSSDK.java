// Stand-in for the Mob SMS verification SDK (not served). No SMS is sent: a requested code is
// kept for its phone, and only that code verifies that phone. Events go to every registered handler.
package cn.smssdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
	private static final Map<String, String> codes = new ConcurrentHashMap<>();
	private static final Random random = new Random();

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String templateId, String zone, String phone) {
		codes.put(zone + phone, String.format("%04d", random.nextInt(10000)));
		send(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
	}

	// The code last sent to this phone, or null; what the user reads from the SMS.
	public static String getSentCode(String zone, String phone) {
		return codes.get(zone + phone);
	}

	public static void submitVerificationCode(String zone, String phone, String code) {
		String sent = getSentCode(zone, phone);
		if (sent != null && sent.equals(code)) {
			Map<String, Object> data = new HashMap<>();
			data.put("country", zone);
			data.put("phone", phone);
			send(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			send(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("verification code error"));
		}
	}

	private static void send(int event, int result, Object data) {
		for (EventHandler h : handlers) h.afterEvent(event, result, data);
	}
}
