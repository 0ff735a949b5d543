/*
 * Name-to-hex lookup table backed by a HashMap, filled through addRemoteKey and read through the
 * RemoteKeys interface.
 */
package com.belvario.remotecontrolfordishtv.remote;

import java.util.HashMap;
import java.util.Map;

public class ListOfRemoteKeys implements RemoteKeys {
    private final Map<String, String> keys;

    public ListOfRemoteKeys() {
        keys = new HashMap<String, String>();
    }

    public void addRemoteKey(String name, String hex)
    {
        // A repeated name overwrites the earlier hex, and hexForKey returns null for names never
        // added.
        keys.put(name, hex);
    }

    @Override
    public String hexForKey(String name) {
        return keys.get(name);
    }
}
