// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.util;

/**
 * Thrown by the command-line parser when a parameter has no value after it.
 */
public class ParamMissingArgumentException extends Exception
{
  /**
   * @param message what went wrong
   */
  public ParamMissingArgumentException(String message)
  {
    super(message);
  }
}
