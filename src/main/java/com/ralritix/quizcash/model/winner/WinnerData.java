/*
 * Holds a map from string keys to WinnerModel entries; the map is read or replaced whole through
 * its accessors.
 */
package com.ralritix.quizcash.model.winner;

import java.util.Map;

public class WinnerData {
    private Map<String, WinnerModel> data;
 
    public Map<String, WinnerModel> getData() {
        return data;
    }
 
    public void setData(Map<String, WinnerModel> data) {
        this.data = data;
    }
}
