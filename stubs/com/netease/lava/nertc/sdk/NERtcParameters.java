// Stand-in for the RTC SDK's NERtcParameters: typed key-value settings.
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

public class NERtcParameters {
    public static final Key<String> KEY_VIDEO_ENCODE_MODE = new Key<>("video_encode_mode");
    public static final Key<String> KEY_VIDEO_DECODE_MODE = new Key<>("video_decode_mode");
    final Map<String, Object> values = new HashMap<>();

    public <T> void set(Key<T> key, T value) {
        values.put(key.name, value);
    }

    public static class Key<T> {
        final String name;

        Key(String name) {
            this.name = name;
        }

        public static Key<?> createSpecializedKey(String name) {
            return new Key<>(name);
        }
    }
}
