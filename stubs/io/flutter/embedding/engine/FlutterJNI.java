// Stand-in for the Flutter engine's JNI bridge: the engine itself is not rebuilt here.
package io.flutter.embedding.engine;

/** Reports what the engine was started with. */
public class FlutterJNI {
    public boolean surfaceControlEnabled;

    public boolean IsSurfaceControlEnabled() {
        return surfaceControlEnabled;
    }
}
