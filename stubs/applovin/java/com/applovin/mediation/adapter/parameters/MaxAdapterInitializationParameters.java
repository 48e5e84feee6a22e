/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters). */
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterInitializationParameters {
    Bundle getServerParameters();

    boolean isTesting();
}
