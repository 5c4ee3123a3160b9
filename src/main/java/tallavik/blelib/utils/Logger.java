/*
 * Static logging entry points that hand each message and its varargs format arguments to FL, the
 * plain overloads to the FL method of the same name.
 */
package tallavik.blelib.utils;

import com.bosphere.filelogger.FL;

public class Logger {

    public static void d(String msg, Object... vars) {
        FL.d(msg, vars);
    }

    public static void e(String msg, Object... vars) {
        FL.e(msg, vars);
    }

    public static void i(String msg, Object... vars) {
        FL.i(msg, vars);
    }

    public static void w(String msg, Object... vars) {
        FL.w(msg, vars);
    }


    /**
     * Every Throwable overload, whatever its name, calls FL.e.
     */
    public static void d(Throwable throwable, String msg, Object... vars) {
        FL.e(throwable, msg, vars);
    }

    public static void e(Throwable throwable, String msg, Object... vars) {
        FL.e(throwable, msg, vars);
    }

    public static void i(Throwable throwable, String msg, Object... vars) {
        FL.e(throwable, msg, vars);
    }

    public static void w(Throwable throwable, String msg, Object... vars) {
        FL.e(throwable, msg, vars);
    }

}
