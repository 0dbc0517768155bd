// Stand-in for the outside library IProtocol (com.mycomm.IProtocol), which no registry serves here.
package com.mycomm.IProtocol.log;

import android.util.Log;

public class UniversalLogHolder {
    public static void d(String tag, String text) {
        Log.d(tag, String.valueOf(text));
    }

    public static void i(String tag, String text) {
        Log.i(tag, String.valueOf(text));
    }

    public static void w(String tag, String text) {
        Log.w(tag, String.valueOf(text));
    }

    public static void e(String tag, String text) {
        Log.e(tag, String.valueOf(text));
    }

    public static void v(String tag, String text) {
        Log.v(tag, String.valueOf(text));
    }
}
