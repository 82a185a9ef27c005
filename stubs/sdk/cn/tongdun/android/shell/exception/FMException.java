// Stand-in for the Tongdun SDK's FMException (cn.tongdun.android.shell.exception), which no
// registry serves: thrown when FMAgent cannot start.
package cn.tongdun.android.shell.exception;

public class FMException extends Exception {

    public FMException(String message) {
        super(message);
    }
}
