// Stand-in for the Anzhi game SDK (com.anzhi.sdk.middle): plain local behaviour, no network.
package com.anzhi.sdk.middle.manage;

import android.app.Application;

public class AnzhiGameApplication extends Application {
}
