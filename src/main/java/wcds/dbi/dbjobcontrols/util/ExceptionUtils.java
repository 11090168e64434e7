package wcds.dbi.dbjobcontrols.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ExceptionUtils {
    private ExceptionUtils() {
        throw new AssertionError("Don't instantiate utility classes");
    }

    /**
     * Get the Logger for the class where the throwable originated
     */
    private static Logger getLogger(Throwable e) {
        // Uses the class of the first stack frame, where the throwable was created. An empty stack
        // trace makes this index fail.
        return Logger.getLogger(e.getStackTrace()[0].getClassName());
    }

    /**
     * Log an exception at the default level WARNING.
     * @param e the exception to log
     */
    public static void processException(Throwable e) {
        processException(getLogger(e), Level.WARNING, e);
    }

    /**
     * Log an exception at a given level
     * @param level the logging level to use
     * @param e the throwable to log
     */
    public static void processException(Level level, Throwable e) {
        processException(getLogger(e), level, e);
    }

    /**
     * Log a throwable to the Logger
     * @param logger the Logger to log the Throwable to
     * @param level the logging level to use
     * @param e the Throwable to log
     */
    private static void processException(Logger logger, Level level, Throwable e) {
        // The printed trace goes into the message text so handlers that print only the message
        // still show it. The throwable is attached as well.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        logger.log(level, sw.toString(), e);
    }
}
