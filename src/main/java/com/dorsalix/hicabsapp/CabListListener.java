/*
 * Callback for delivering a list of Route objects or reporting an error.
 */
package com.dorsalix.hicabsapp;

import java.util.List;

public interface CabListListener {

    void onCabsReceived(List<Route> routeList);

    void onError();
}
