// Stand-in for an ad network's full-screen ad page (the real SDK is not served); the video screen only tests for it.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
