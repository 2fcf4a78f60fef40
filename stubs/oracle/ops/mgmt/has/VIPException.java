// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.mgmt.has;

/**
 * Thrown by the interface lookup of has.VIP.
 */
public class VIPException extends Exception
{
  /**
   * @param message what went wrong
   */
  public VIPException(String message)
  {
    super(message);
  }
}
