// Stand-in for the unserved treebo InternetAvailabilityChecker library: hears each change of the
// connection, on the main thread.
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
