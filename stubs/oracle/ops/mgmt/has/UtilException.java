// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.mgmt.has;

/**
 * Thrown by the HA utility class has.Util.
 */
public class UtilException extends Exception
{
  /**
   * @param message what went wrong
   */
  public UtilException(String message)
  {
    super(message);
  }
}
