/*
 * Registers one broadcast receiver per action and forwards volume and connectivity broadcasts to a
 * listener, which is cast to SystemEventHandler. register pushes the current Wi-Fi state at once
 * for the connectivity action, then adds a receiver only if the action has none yet. The receivers
 * map, guarded by the instance lock, tracks what unregister can remove. EventReceiver holds the
 * observer weakly, so a registered receiver does not keep the observer reachable.
 */
package com.norvabex.sspsdk.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.config.SdkConfig;
import com.norvabex.sspsdk.util.ContextHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class SystemEventObserver {

    /**
     * Static, so each new observer overwrites the one shared AudioManager.
     */
    private static AudioManager audioManager;
    private Listener listener;
    /**
     * One receiver per action string; register and unregister both use it under the instance lock.
     */
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    public SystemEventObserver() {
        final Context context = ContextHolder.getContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public Listener getListener() {
        return listener;
    }

    public float getVolume() {
        // -1 marks a missing AudioManager; otherwise it returns the music stream's volume index as
        // a float.
        if (audioManager == null) {
            return -1.0f;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    public synchronized void unregister(@NonNull final String action) {
        final BroadcastReceiver receiver = receivers.get(action);
        if (receiver != null) {
            try {
                final Context context = ContextHolder.getContext();
                context.unregisterReceiver(receiver);
                // The entry is removed only after unregisterReceiver succeeds; on failure it stays
                // and the exception is dropped.
                receivers.remove(action);
            } catch (Exception e) {
            }
        }
    }

    public void register(@NonNull final String action) {
        // Report the current network state right away.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && listener != null) {
            ((SystemEventHandler) listener).onEvent(action, SdkConfig.isWifiConnected());
        }

        // The Wi-Fi report above runs outside the lock and on every call, even when a receiver
        // already exists.
        synchronized (this) {
            if (receivers.get(action) == null) {
                final EventReceiver receiver = new EventReceiver(this);
                final IntentFilter filter = new IntentFilter();
                filter.addAction(action);
                try {
                    final Context context = ContextHolder.getContext();
                    // From API 33 the three-argument overload takes an explicit export flag;
                    // RECEIVER_EXPORTED lets broadcasts sent by the system reach it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                    } else {
                        context.registerReceiver(receiver, filter);
                    }
                    // The receiver is recorded only when registration succeeds, so a later
                    // register call tries again.
                    receivers.put(action, receiver);
                } catch (Exception e) {
                }
            }
        }
    }

    private static class EventReceiver extends BroadcastReceiver {

        private final WeakReference<SystemEventObserver> owner;

        public EventReceiver(SystemEventObserver owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final SystemEventObserver observer = owner.get();
            if (observer == null) {
                return;
            }

            final Listener listener = observer.getListener();
            if (listener == null) {
                return;
            }

            final String action = intent.getAction();
            final Object info;
            // The info is a Float volume for volume changes and a Boolean Wi-Fi state for
            // connectivity; any other action is dropped.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                info = observer.getVolume();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                info = SdkConfig.isWifiConnected();
            } else {
                return;
            }
            ((SystemEventHandler) listener).onEvent(action, info);
        }
    }

    /**
     * Has no methods; both call sites cast the listener to SystemEventHandler, so any other
     * implementation fails with ClassCastException.
     */
    public interface Listener {
    }
}
