// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.util;

/**
 * Thrown by the command-line parser for an unknown option or a value with no option.
 */
public class UnexpectedArgumentException extends Exception
{
  /**
   * @param message what went wrong
   */
  public UnexpectedArgumentException(String message)
  {
    super(message);
  }
}
