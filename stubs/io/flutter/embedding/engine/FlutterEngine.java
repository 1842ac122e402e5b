// Stand-in for the Flutter engine: its DartExecutor, the registry that attaches plugins to it and to
// the activity, its textures, and its platform views, which Dart creates and disposes with the method
// calls "create" {id, viewType, params} and "dispose" {id} on the channel "flutter/platform_views",
// and shows them in the attached activity.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.ViewGroup;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Plugins plugins;
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private long nextTextureId;
    /**
     * A second factory for a viewType replaces the first here while still returning false;
     * Flutter's registry keeps the first factory and returns false.
     */
    private final PlatformViewRegistry platformViewRegistry = (viewType, factory) -> viewFactories.put(viewType, factory) == null;
    private final TextureRegistry textureRegistry = () -> {
        long id = nextTextureId++;
        SurfaceTexture texture = new SurfaceTexture(0);
        return new TextureRegistry.SurfaceTextureEntry() {
            @Override
            public long id() {
                return id;
            }

            @Override
            public SurfaceTexture surfaceTexture() {
                return texture;
            }

            @Override
            public void release() {
                texture.release();
            }
        };
    };

    public FlutterEngine(Context context) {
        plugins = new Plugins(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this));
        new MethodChannel(dartExecutor, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            int id = call.<Integer>argument("id");
            if (call.method.equals("create") && viewFactories.containsKey(call.<String>argument("viewType"))) {
                PlatformViewFactory factory = viewFactories.get(call.<String>argument("viewType"));
                // The params go to the factory exactly as they arrived; Flutter first decodes them
                // with the factory's create-args codec.
                PlatformView view = factory.create(context, id, call.argument("params"));
                views.put(id, view);
                Activity activity = plugins.getActivity();
                if (activity != null) {
                    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view.getView());
                }
                result.success(id);
            } else if (call.method.equals("dispose") && views.containsKey(id)) {
                PlatformView view = views.remove(id);
                if (view.getView().getParent() != null) {
                    ((ViewGroup) view.getView().getParent()).removeView(view.getView());
                }
                view.dispose();
                result.success(null);
            } else {
                result.error("error", "cannot " + call.method + " view " + id, null);
            }
        });
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    public TextureRegistry getTextureRegistry() {
        return textureRegistry;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }

    public static class Plugins implements ActivityPluginBinding {
        private final FlutterPlugin.FlutterPluginBinding binding;
        private final List<FlutterPlugin> added = new ArrayList<>();
        private final List<PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();
        private Activity activity;

        Plugins(FlutterPlugin.FlutterPluginBinding binding) {
            this.binding = binding;
        }

        /**
         * Adding the same plugin twice attaches it twice here; Flutter logs a warning and skips a
         * plugin whose class is already added.
         */
        public void add(FlutterPlugin plugin) {
            added.add(plugin);
            plugin.onAttachedToEngine(binding);
            if (activity != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(this);
            }
        }

        public void attachToActivity(Activity activity) {
            this.activity = activity;
            for (FlutterPlugin plugin : added) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(this);
                }
            }
        }

        public void detachFromActivity() {
            for (FlutterPlugin plugin : added) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            activity = null;
        }

        /**
         * Delivery stops at the first listener that returns true, while Flutter passes the result
         * to every listener and returns true if any consumed it.
         */
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            for (PluginRegistry.ActivityResultListener listener : new ArrayList<>(resultListeners)) {
                if (listener.onActivityResult(requestCode, resultCode, data)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            resultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            resultListeners.remove(listener);
        }
    }
}
