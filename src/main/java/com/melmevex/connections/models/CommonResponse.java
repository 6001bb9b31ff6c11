package com.melmevex.connections.models;

/**
 * Fields every server reply carries; successCode is compared with AppConstants.SUCCESS_CODE.
 */
public class CommonResponse {

    private int successCode;

    public int getSuccessCode() {
        return successCode;
    }
}
