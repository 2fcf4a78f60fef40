// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.mgmt.has;

/**
 * Thrown by the interface lookup of has.VIP when this machine has no usable interface.
 */
public class NetInterfaceNotFoundException extends Exception
{
  /**
   * @param message what went wrong
   */
  public NetInterfaceNotFoundException(String message)
  {
    super(message);
  }
}
