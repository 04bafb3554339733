/*
 * Renders an ad from a JSON template into a given container and keeps the result hidden until a
 * separate shown event arrives. yp() first looks up the template by the name and version taken
 * from gc.md(dk), and fetches it through j_2.dk when no non-empty local copy exists. The render
 * work is stored in a_5 and posted to the container. When the container still has no size, the kt
 * flag is set instead, and the listener's kt() callback later hands a_5 to
 * com.bytedance.sdk.openadsdk.gc.wh.dk. Errors are reported through v.dk(false, map) with the
 * render_type and an error code or message, and kt() drops the view and releases the renderer.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.v.vl;
import com.bytedance.sdk.component.adexpress.yp.pd;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ox;
import com.bytedance.sdk.openadsdk.core.ugeno.j_2;
import com.bytedance.sdk.openadsdk.core.ugeno.v_2;
import com.bytedance.sdk.openadsdk.core.vb.gc;
import com.bytedance.sdk.openadsdk.core.vb.r;
import com.bytedance.sdk.openadsdk.core.za_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a extends yp {
    /**
     * Created anew each time the posted render runnable runs, and released only through kt().
     */
    private com.bytedance.sdk.openadsdk.core.ugeno.express.kt renderer;
    private boolean shown = false;
    /**
     * The shown state arrives separately from render completion. shown records it, and the view
     * becomes visible only once both have happened, whichever comes first.
     */
    private final wh showStateListener = new wh() {
        @Override
        public void yp() {
            // shown must be set before showIfShown(), which shows the view only while shown is
            // true.
            shown = true;
            // 渲染完成前 renderedView 尚未创建，渲染结束后会再次调用 showIfShown() 使其可见
            showIfShown();
        }

        @Override
        public void v() {
            shown = false;
            if (renderedView != null) {
                renderedView.setVisibility(View.GONE);
            }
        }

        @Override
        public void dk(boolean z) {

        }

        @Override
        public void kt() {
            // kt is true only when the posted check found a zero-sized container; clearing it
            // first ensures the stored render runnable is handed off once.
            if (kt) {
                kt = false;
                com.bytedance.sdk.openadsdk.gc.wh.dk(a_5);
            }
            // The ad is passed to showTracker only when gc.dk() is true; the deferred-render
            // handoff above happens either way.
            if (!gc.dk()) {
                return;
            }
            if (showTracker != null) {
                showTracker.dk(dk);
            }
        }

        @Override
        public void dk() {

        }
    };

    /**
     * Null until the renderer returns a view, and set back to null by kt().
     */
    private View renderedView;
    /**
     * Passed to j_2.dk together with dk and the container when the render input is built.
     */
    private boolean cacheEnabled = false;
    private final com.bytedance.sdk.openadsdk.core.d.yp showTracker;

    public a(r ad, boolean cacheEnabled,
             dk config, v callback) {
        super(ad, config, callback);
        showTracker = new com.bytedance.sdk.openadsdk.core.d.yp(ad);
        this.cacheEnabled = cacheEnabled;
    }

    public boolean v() {
        return gc.dk(dk);
    }

    @Override
    public boolean dk(int x, int y) {
        return gc.md(dk).dk(x, y);
    }

    @Override
    public void yp(final ViewGroup container, final View webView, final boolean hasAdTips) {
        // Without a container nothing can be rendered, so error_code 100 is reported together with
        // render_type and the method stops.
        if (container == null) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("render_type", dk());
            errorInfo.put("error_code", 100);
            v.dk(false, errorInfo);
            return;
        }
        String templateName = gc.md(dk).v();
        String templateVersion = gc.md(dk).kt();
        JSONObject jsonLocalData = j_2.yp(templateName, templateVersion);
        // An empty JSON object counts as missing, so it triggers the asynchronous fetch as well.
        if (jsonLocalData != null && jsonLocalData.length() > 0) {
            render(jsonLocalData, container, webView, hasAdTips);
        } else {
            j_2.dk(templateName, templateVersion, new v_2() {
                @Override
                public void dk(final String data) {
                    // A JSON parse failure inside the fetch callback is caught and reported with
                    // its message instead of being thrown.
                    try {
                        JSONObject jsonData = new JSONObject(data);
                        a.this.render(jsonData, container, webView, hasAdTips);
                    } catch (Throwable e) {
                        Map<String, Object> errorInfo = new HashMap<>();
                        errorInfo.put("render_type", a.this.dk());
                        errorInfo.put("error_msg", e.getMessage());
                        v.dk(false, errorInfo);
                    }
                }
            });
        }
    }

    private void render(final JSONObject data, final ViewGroup container, final View webView, final boolean hasAdTips) {
        // Kept in a_5 rather than run directly, so it can run after layout or later via the
        // deferred path.
        a_5 = new Runnable() {
            @Override
            public void run() {
                if (dk == null) {
                    return;
                }
                com.bytedance.sdk.openadsdk.core.ugeno.express.yp.dk builder = new com.bytedance.sdk.openadsdk.core.ugeno.express.yp.dk();
                builder.a(j_2.dk(dk, container, cacheEnabled));
                builder.dk(data);
                builder.dk((vl) new ox());
                // The size is read when the runnable runs, not when render() is called, so a
                // deferred run sees the laid-out dimensions.
                int height = container.getHeight();
                int width = container.getWidth();
                builder.yp((float) height);
                builder.dk((float) width);
                builder.dk(com.bytedance.sdk.openadsdk.core.j_2.j().a());
                builder.j(dk.a());
                com.bytedance.sdk.openadsdk.core.ugeno.express.yp expressInfo = builder.yp();
                renderer = new com.bytedance.sdk.openadsdk.core.ugeno.express.kt(za_2.getContext(), dk, expressInfo, container);
                renderer.dk(new com.bytedance.sdk.component.adexpress.yp.la() {
                    @Override
                    public void dk(View viewResult, int type, com.bytedance.sdk.component.adexpress.v_2 sdkTrackModel) {
                        a.this.yp_3.dk(viewResult, type, sdkTrackModel);
                    }

                    @Override
                    public void dk(View viewResult, int l, com.bytedance.sdk.component.adexpress.v_2 sdkTrackModel, int event) {
                        a.this.yp_3.dk(viewResult, l, sdkTrackModel);
                    }
                });
                // This callback hides the rendered view and detaches it from its parent; any
                // exception during removal is ignored.
                renderer.dk(new la() {
                    @Override
                    public void dk() {
                        if (renderedView != null) {
                            renderedView.setVisibility(View.GONE);
                        }
                        try {
                            if (renderedView != null && renderedView.getParent() != null) {
                                ViewGroup parent = (ViewGroup) renderedView.getParent();
                                parent.removeView(renderedView);
                            }
                        } catch (Exception e) {
                        }

                    }
                });
                // Called with the render type before the result listener is registered and before
                // any result arrives.
                v.dk(a.this.dk());
                renderer.dk(new com.bytedance.sdk.component.adexpress.yp.wh() {
                    @Override
                    public void dk(View view, pd info) {
                        if (view == null) {
                            return;
                        }
                        // The view stays hidden here even if already shown; showIfShown() below
                        // reveals it only when shown is true.
                        renderedView = view;
                        // 默认隐藏，展示时再设为可见
                        renderedView.setVisibility(View.GONE);
                        // True only when the rendered view is a ViewGroup whose first child is
                        // GONE; a non-group view or an empty group gives false.
                        boolean isDynamicFirstFrame = false;
                        if (renderedView instanceof ViewGroup) {
                            ViewGroup frame = (ViewGroup) renderedView;
                            if (frame.getChildCount() > 0) {
                                View firstFrame = frame.getChildAt(0);
                                if (firstFrame != null && firstFrame.getVisibility() == View.GONE) {
                                    isDynamicFirstFrame = true;
                                }
                            }
                        }
                        a.this.dk(container, webView, renderedView, hasAdTips, isDynamicFirstFrame, renderer.kt(), showTracker);
                        // 若已处于展示状态，渲染结束后立即设为可见
                        a.this.showIfShown();
                    }

                    @Override
                    public void dk(int code, String msg) {
                        // On a render failure, yp_3.dk receives the container, then the code,
                        // message and render type are reported as a failure.
                        a.this.yp_3.dk(container);
                        Map<String, Object> errorInfo = new HashMap<>();
                        errorInfo.put("error_code", code);
                        errorInfo.put("error_msg", msg);
                        errorInfo.put("render_type", a.this.dk());
                        v.dk(false, errorInfo);
                    }
                });
            }
        };
        // Posting lets the size be read after the pending layout pass. Rendering is deferred only
        // when both dimensions are zero or less; for example width 1080 with height 0 still
        // renders now.
        container.post(new Runnable() {
            @Override
            public void run() {
                int height = container.getHeight();
                int width = container.getWidth();
                if (height <= 0 && width <= 0) {
                    kt = true;
                    return;
                }
                a_5.run();
            }
        });

    }

    /**
     * Reveals the view only when both the render has produced it and the shown state is true, so
     * whichever of the two happens last makes it visible.
     */
    private void showIfShown() {
        if (renderedView != null && shown) {
            renderedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the view reference before releasing renderer, so a later showIfShown() call cannot
     * show it.
     */
    public void kt() {
        renderedView = null;
        if (renderer != null) {
            renderer.g();
        }
    }

    @Override
    public wh yp() {
        return showStateListener;
    }

    /**
     * Forwards the draw-ad info to the same tracker that the shown callback later receives dk.
     */
    public void dk(com.bytedance.sdk.openadsdk.wg.dk.yp.dk.yp drawAdInfo) {
        showTracker.dk(drawAdInfo);
    }

    /**
     * Returned as the render_type in every error map and passed to v.dk when rendering starts.
     */
    @Override
    protected int dk() {
        return 1;
    }

}
