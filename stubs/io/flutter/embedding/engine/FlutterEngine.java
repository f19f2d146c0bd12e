// Stand-in for the Flutter embedding's FlutterEngine (io.flutter, not served by any registry):
// it holds the in-process DartExecutor that carries channel traffic.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
