/*
 * Collects named RemoteKeys sets and forwards each hex lookup to the set currently selected. The
 * first name added becomes the selection until select picks another registered name.
 */
package com.belvario.remotecontrolfordishtv.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectableRemoteKeys implements RemoteKeys {
    private String selected;
    private Map<String, RemoteKeys> allRemoteKeys = new HashMap<>();
    private List<String> remoteNames = new ArrayList<>();

    public void addRemoteKeys(String keyName, RemoteKeys keys) {
        // A name already present is ignored, so the first set registered under it is kept and the
        // name list gets no duplicate entry.
        if (allRemoteKeys.containsKey(keyName)) return;
        remoteNames.add(keyName);
        allRemoteKeys.put(keyName, keys);
        if (selected == null) {
            selected = keyName;
        }
    }

    public List<String> listOfOptions() {
        // Returns a copy in registration order, so callers can't change the stored names through
        // it.
        return new ArrayList<>(remoteNames);
    }

    public String nameAtIndex(int idx) {
        return remoteNames.get(idx);
    }

    public boolean select(String name) {
        // Unknown names leave the current selection unchanged and report false.
        if (allRemoteKeys.get(name) == null) {
            return false;
        }
        selected = name;
        return true;
    }

    @Override
    public String hexForKey(String key) {
        // Null when no set has been added yet.
        return selected != null ? allRemoteKeys.get(selected).hexForKey(key) : null;
    }
}
