// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.mgmt.nodeapps;

/**
 * Thrown by the OEM agent node application.
 */
public class AgentException extends Exception
{
  /**
   * @param message what went wrong
   */
  public AgentException(String message)
  {
    super(message);
  }
}
