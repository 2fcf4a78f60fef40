// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.mgmt.nodeapps;

/**
 * Thrown by the GSD node application.
 */
public class DaemonException extends Exception
{
  /**
   * @param message what went wrong
   */
  public DaemonException(String message)
  {
    super(message);
  }
}
