/*
 * Lazily created singleton exposing one native method, backed by the "native-lib" library that the
 * static block loads at class initialization.
 */
package jni;

public class JNIMessages {

    private static JNIMessages ourInstance;

    public static JNIMessages getInstance() {
        if (ourInstance == null) {
            ourInstance = new JNIMessages();
        }
        return ourInstance;
    }

    static {
        System.loadLibrary("native-lib");
    }

    private JNIMessages() {

    }

    public native String getKeyFromJni();

}
