// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.mgmt.nodeapps;

/**
 * Thrown by the ONS node application.
 */
public class ONSException extends Exception
{
  /**
   * @param message what went wrong
   */
  public ONSException(String message)
  {
    super(message);
  }
}
