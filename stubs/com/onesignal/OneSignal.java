// Stand-in for OneSignal push, not served here: there is nothing to push to, so it registers nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public void init() {
        }
    }
}
