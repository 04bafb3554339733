/*
 * Measures how long SDK initialization steps take and reports the results. `startTimer` stores a
 * `Timer` whose clock starts when it is constructed, and `recordElapsed` fixes that timer's
 * duration. `finishInit` records the init key and then, on a background task, reports every key's
 * elapsed milliseconds plus extra device info as one event. Every public entry point does nothing
 * unless tracing is enabled. The single instance is reached through `getInstance`.
 */
package sdk.inittrace;

import android.content.Context;

import com.hailiang.advlib.common.CommonUtil;

import sdk.core.info.InfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK相关初始化计时类。
 */
public class InitTracer {

    private Map<String, Timer> timers;

    private static class Timer {
        /**
         * The start time is taken at construction, so calling `startTimer` again for a key
         * replaces the timer and restarts it. A timer never passed to `recordElapsed` reports 0.
         */
        private long startTime = System.currentTimeMillis();
        private long elapsed;
    }

    public interface TraceKeys{
        public static final String loadKey = "loadD";
        public static final String initKey = "sdkInit";
        public static final String remoteInitKey = "remoteInit";
    }

    /**
     * Class initialization of this holder creates the instance once, on the first `getInstance`
     * call.
     */
    private static final class InstanceHolder {
        private static final InitTracer INSTANCE = new InitTracer();
    }

    public void recordElapsed(String key){
        if(!isEnabled()) return;
        // Checks the field directly so that recording before any timer exists does not allocate
        // the map.
        if(timers == null || timers.isEmpty()) return;
        Timer timer = getTimers().get(key);
        if(timer == null) return;
        timer.elapsed = System.currentTimeMillis() - timer.startTime;
    }

    public void finishInit(Context context){
        if(!isEnabled()) return;
        if(context == null) return;
        recordElapsed(TraceKeys.initKey);
        sendReport(context);
    }

    public void startInit(){
        if(!isEnabled()) return;
        startTimer(TraceKeys.initKey);
    }

    public static InitTracer getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void startTimer(String key){
        if(!isEnabled()) return;
        getTimers().put(key, new Timer());
    }

    private boolean isEnabled() {
        return CommonUtil.isTraceEnabled();
    }

    private void reportTimings(Context context) {
        Map<String, String> extras = new HashMap<>();
        for (Map.Entry<String, Timer> entry : getTimers().entrySet()) {
            // For example, key "sdkInit" with 120 elapsed becomes "opt_ct_sdkInit" → "120".
            extras.put("opt_ct_" + entry.getKey(), String.valueOf(entry.getValue().elapsed));
        }
        // Added after the timings, so an extra entry with the same key overwrites a timing.
        addExtras(extras);
        CommonUtil.reportEvent(context, "SDK_INIT_TRACE", extras);
    }

    private void sendReport(final Context context){
        if(!isEnabled()) return;
        CommonUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Throwable is caught and printed so a failed report does not escape the
                    // background task.
                    reportTimings(context);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    private void addExtras(Map<String, String> extras) {
        try{
            Map<String, String> data = InfoProvider.getExtraInfo();
            if(data != null){
                // If fetching the extras fails, the report is still sent with the timings alone.
                extras.putAll(data);
            }
        }catch(Throwable ignored){}
    }

    private Map<String, Timer> getTimers(){
        if(timers == null){
            timers = new HashMap<>();
        }
        return timers;
    }

}
