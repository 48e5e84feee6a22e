/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.MaxError): a load or display error. */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
