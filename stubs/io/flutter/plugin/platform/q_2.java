// Stand-in for the Flutter engine's platform-views host: holds the engine's FlutterJNI (field q).
package io.flutter.plugin.platform;

import io.flutter.embedding.engine.FlutterJNI;

public class q_2 {
    public FlutterJNI q;
}
