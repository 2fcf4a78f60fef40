// Stand-in for the tracing library: writes trace lines to a log file while tracing is enabled.
package oracle.ops.mgmt.trace;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Static tracing to one log file.
 */
public class Trace
{
  public static final int NONE = 0;
  public static final int DEBUG = 3;

  private static PrintStream s_log;
  private static boolean s_bEnabled;
  private static int s_level = NONE;

  /**
   * Writes the line while tracing is enabled at a level above NONE and a log is open.
   */
  public static synchronized void out(String message)
  {
    if (isWriting())
    {
      s_log.println(message);
    }
  }

  /**
   * Writes the stack trace while tracing is enabled at a level above NONE and a log is open.
   */
  public static synchronized void out(Throwable t)
  {
    if (isWriting())
    {
      t.printStackTrace(s_log);
    }
  }

  /**
   * Opens the log file, closing any log opened before; a file that can't be opened leaves no log.
   */
  public static synchronized void enableLogging(String file, boolean append)
  {
    if (s_log != null)
    {
      s_log.close();
    }
    try
    {
      s_log = new PrintStream(new FileOutputStream(file, append), true);
    }
    catch (IOException e)
    {
      s_log = null;
    }
  }

  /**
   * Sets the most detailed level.
   */
  public static synchronized void enableDebugTracing()
  {
    s_level = DEBUG;
  }

  /**
   * Turns tracing on or off.
   */
  public static synchronized void traceEnabled(boolean bEnabled)
  {
    s_bEnabled = bEnabled;
  }

  /**
   * @return whether tracing is on
   */
  public static synchronized boolean isTraceEnabled()
  {
    return s_bEnabled;
  }

  /**
   * @return the current level
   */
  public static synchronized int getCurrentTraceLevel()
  {
    return s_level;
  }

  /**
   * Sets the level.
   */
  public static synchronized void setTraceLevel(int level)
  {
    s_level = level;
  }

  private static boolean isWriting()
  {
    return s_bEnabled && s_level > NONE && s_log != null;
  }
}
