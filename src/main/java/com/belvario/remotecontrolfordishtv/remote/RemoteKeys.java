/*
 * Lookup of a hex code by key name, with a shared Null instance that answers null for every name.
 */
package com.belvario.remotecontrolfordishtv.remote;

public interface RemoteKeys {

    public static class Null implements RemoteKeys {

        public static final RemoteKeys.Null instance = new Null();

        @Override
        public String hexForKey(String name) {
            return null;
        }
    }

    String hexForKey(String name);
}
