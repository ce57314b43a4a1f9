// Stand-in for the Baidu location SDK's Address (com.baidu.location), which no registry serves.
// Written from the app's callers only; not the SDK's code.
package com.baidu.location;

/** The address of a fix: TakePhotosActivity reads the field and prints the object. */
public class Address {

    public final String address;

    Address(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return String.valueOf(address);
    }
}
