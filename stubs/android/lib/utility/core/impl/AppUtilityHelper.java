// Stand-in for lib.utility.core.impl.AppUtilityHelper (an unknown library): TrackingActivity only constructs it.
package lib.utility.core.impl;

public class AppUtilityHelper {
    public AppUtilityHelper() {
    }
}
