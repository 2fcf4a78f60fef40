// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.util;

/**
 * Thrown by the command-line parser when a required parameter is not given.
 */
public class MissingArgumentException extends Exception
{
  /**
   * @param message what went wrong
   */
  public MissingArgumentException(String message)
  {
    super(message);
  }
}
