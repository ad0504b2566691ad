// Stand-in for lib.progress.core.impl.ProgressLoader (an unknown library): TrackingActivity only constructs it.
package lib.progress.core.impl;

public class ProgressLoader {
    public ProgressLoader() {
    }
}
