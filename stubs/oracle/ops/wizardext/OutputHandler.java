// Stand-in for the wizard library's output interface: how a tool shows alerts to the user.
package oracle.ops.wizardext;

/**
 * Shows alerts, on a console or in dialogs.
 */
public interface OutputHandler
{
  /** Alert type: an error. */
  int ERROR = 0;
  /** Alert type: a warning. */
  int WARNING = 1;
  /** Options: retry or cancel. */
  int RETRY_CANCEL = 4;
  /** Options: retry or ignore. */
  int RETRY_IGNORE = 5;
  /** Answer: ignore. */
  int IGNORE = 5;
  /** Answer: retry. */
  int RETRY = 6;
  /** Answer: cancel. */
  int CANCEL = 7;

  /**
   * Shows the message.
   */
  void displayAlert(String message);

  /**
   * Shows the throwable's message.
   */
  void displayAlert(Throwable t);

  /**
   * Shows the message of the given type with the given options.
   *
   * @return the answer: RETRY, IGNORE or CANCEL
   */
  int displayAlert(String message, int type, int options, int defaultAnswer);
}
