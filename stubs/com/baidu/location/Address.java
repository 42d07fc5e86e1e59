// Stand-in for Baidu location's Address (not served by Maven Central; a device stand-in).
package com.baidu.location;

public class Address {
    public final String city;

    Address(String city) {
        this.city = city;
    }
}
