// Stand-in for the Flutter engine's platform-views controller: holds the engine's FlutterJNI.
package io.flutter.plugin.platform;

import io.flutter.embedding.engine.FlutterJNI;

public class PlatformViewsController {
    public FlutterJNI flutterJNI;
}
