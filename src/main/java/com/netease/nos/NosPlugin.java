/*
 * Bridges a Dart method channel named "nos_sdk" to the NOS upload SDK. An "uploadSync" call sets
 * up the SDK with the given app key and runs the upload on a background thread. Each progress,
 * success, failure or cancel event goes back to Dart as an "onUploadSync" call on the main thread.
 * Each event is a map that NosUploadState fills into a MapBuilder tagged with the request's
 * receiptId. onAttachedToEngine must run before any call so that channel and context are set.
 */
package com.netease.nos;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.nos.model.NosUploadState;
import com.netease.nos.model.SafeResult;
import com.netease.nos.thread.HandlerUtils;
import com.netease.yunxin.nos.sdk.NosComponent;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.UploadCallback;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NosPlugin implements FlutterPlugin, MethodCallHandler {
  /**
   * Set in onAttachedToEngine and used both to receive calls from Dart and to push upload events
   * back to it.
   */
  private MethodChannel channel;
  private Context context;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "nos_sdk");
    channel.setMethodCallHandler(this);
    context = flutterPluginBinding.getApplicationContext();
  }

  /**
   * Fluent wrapper around a HashMap: put returns the builder so keys can be chained, and build
   * hands back the same map object.
   */
  public static class MapBuilder {
      private Map<String, Object> map;
      public MapBuilder(int maxCapacity) {
          map = new HashMap<>(maxCapacity);
      }
      private MapBuilder() {
          map = new HashMap<>();
      }

      public MapBuilder put(String key, Object value) {
          map.put(key, value);
          return this;
      }
      private Map<String, Object> build() {
          return map;
      }
  }

  /**
   * Uses the default-capacity constructor, which is private and so reachable only from this
   * enclosing class.
   */
  static MapBuilder map() {
    return new MapBuilder();
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
      SafeResult safeResult = new SafeResult(result);
      if (call.method.equals("uploadSync")) {
          String sdkType = call.argument("sdkType");
          String sdkVersionName = call.argument("sdkVersionName");
          // The single "path" argument is used twice: as the only local file to upload and as the
          // object name.
          String objectName = call.argument("path");
          List<String> filePaths = Collections.singletonList(objectName);
          String productId = call.argument("appKey");
          // A new component is built from appKey on every call before being passed to setupOnce.
          NosComponent component = new NosComponent.Builder(context, productId).build();
          // 把配置项设置给sdk
          NosFacade.setupOnce(component, true);


          // The reply of 0 is sent on this worker thread only after NosFacade.uploadSync has
          // returned.
          HandlerUtils.runOnOtherThread(() -> {
              NosFacade.uploadSync(sdkType, sdkVersionName, filePaths, objectName, null, new UploadCallback() {
                  @Override
                  public void onProgress(Object key, long offset, long total) {
                      // receiptId is read from the original call on every event and put first, so
                      // each event map carries the caller's id alongside the state fields.
                      MapBuilder builder = map().put("receiptId", call.argument("receiptId"));
                      NosUploadState state = NosUploadState.progressState((String) key, offset, total);
                      runOnUiThreadUploadState(builder, state);
                  }
                  @Override
                  public void onSuccess(Object key, String url) {
                      MapBuilder builder = map().put("receiptId", call.argument("receiptId"));
                      NosUploadState state = NosUploadState.successState((String) key, url);
                      runOnUiThreadUploadState(builder, state);
                  }
                  @Override
                  public void onFailure(Object key, int code, String errorMsg) {
                      MapBuilder builder = map().put("receiptId", call.argument("receiptId"));
                      NosUploadState state = NosUploadState.failState((String) key, code, errorMsg);
                      runOnUiThreadUploadState(builder, state);
                  }
                  @Override
                  public void onCanceled(Object key) {
                      MapBuilder builder = map().put("receiptId", call.argument("receiptId"));
                      NosUploadState state = NosUploadState.cancelState((String) key);
                      runOnUiThreadUploadState(builder, state);
                  }
              });
              safeResult.success(0);
          });
      } else {
          safeResult.notImplemented();
      }
  }

  /**
   * Posts to the main looper because MethodChannel.invokeMethod must run on the platform main
   * thread. For example, a progress event reaches Dart as receiptId, key, state, percent, url
   * null, code 0 and response null.
   */
  final void runOnUiThreadUploadState(MapBuilder builder, NosUploadState state) {
      HandlerUtils.runOnUiThread(() -> {
          channel.invokeMethod("onUploadSync", state.toJson(builder).build());
      });
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Clears the handler so that later calls from Dart no longer reach this plugin.
    channel.setMethodCallHandler(null);
  }
}
