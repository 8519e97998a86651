/*
 * Stand-in for the AppLovin MAX SDK (com.applovin, not served by any registry here): why a request failed. Requests here always end in NO_FILL: no ad network is asked, so
 * there is no waterfall to report.
 */
package com.applovin.mediation;

import java.util.List;

public class MaxError {
    public static final MaxError NO_FILL = new MaxError(204, "No Fill");

    private final int code;
    private final String message;

    private MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Waterfall getWaterfall() {
        return null;
    }

    /** The networks a request went through. */
    public interface Waterfall {
        List<NetworkResponse> getNetworkResponses();
    }

    public interface NetworkResponse {
        Network getMediatedNetwork();

        MaxError getError();
    }

    public interface Network {
        String getName();
    }
}
