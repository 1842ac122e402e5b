// Stand-in for the Flutter engine's PlatformView: an Android view that Flutter shows in its layout.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
