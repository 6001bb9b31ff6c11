/*
 * Response holder extending CommonResponse that carries a list of VersionUpdateModel results
 * through a plain getter and setter.
 */
package com.melmevex.connections.models;

import java.util.ArrayList;

public class VersionUpdateRes extends CommonResponse {

    private ArrayList<VersionUpdateModel> result;

    public ArrayList<VersionUpdateModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<VersionUpdateModel> result) {
        this.result = result;
    }
}
