// Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk): plain local behaviour, no network.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
