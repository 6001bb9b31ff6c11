/*
 * Response holder extending CommonResponse with a list of PackModel results and an integer
 * response code, both exposed through plain accessors.
 */
package com.melmevex.connections.models;

import java.util.List;

public class SyncResponse  extends CommonResponse {
    private List<PackModel> result;
    private int respCode;

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public List<PackModel> getResult() {
        return result;
    }

    public void setResult(List<PackModel> result) {
        this.result = result;
    }
}
