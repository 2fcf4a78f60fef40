// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.mgmt.nodeapps;

/**
 * Thrown by the VIP node application and VIPAddress.
 */
public class VirtualIPException extends Exception
{
  /**
   * @param message what went wrong
   */
  public VirtualIPException(String message)
  {
    super(message);
  }
}
