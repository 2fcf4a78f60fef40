package oracle.ops.vipca;

/**
 * The checked exception of VipCA: a failed check or step, with its message.
 */
public class VipCAException extends Exception
{
  /**
   * @param message what went wrong
   */
  public VipCAException(String message)
  {
    super(message);
  }
}
