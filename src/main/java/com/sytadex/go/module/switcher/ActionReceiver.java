/*
 * Contract for components that react to a delivered Intent using a Context.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.content.Intent;

public interface ActionReceiver {
    public void handleIntent(Context ctx , Intent i) ;
}
