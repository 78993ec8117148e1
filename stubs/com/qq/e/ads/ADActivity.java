// Stand-in for an ad network's full-screen ad page (the real SDK is not served); the rewarded video stand-in opens it.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
