// Stand-in for Baidu location's BDLocationListener (not served by Maven Central; a device stand-in).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
