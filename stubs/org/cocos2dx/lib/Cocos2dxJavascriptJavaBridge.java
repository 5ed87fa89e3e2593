// Stand-in for the Cocos2d-x engine's JS bridge, which is not rebuilt: no JS runs, and each script that
// would reach JS is logged under this class's name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
