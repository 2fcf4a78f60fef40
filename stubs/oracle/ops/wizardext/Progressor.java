// Stand-in for the wizard library's progress interface.
package oracle.ops.wizardext;

/**
 * Shows the steps of a run and how much of it is done.
 */
public interface Progressor
{
  /**
   * Sets the texts of the steps.
   */
  void setSteps(String[] steps);

  /**
   * Sets the units of the whole run.
   */
  void setTotal(int total);

  /**
   * Starts showing progress.
   */
  void startProgressor();

  /**
   * Adds units done.
   */
  void updateProgress(int units);

  /**
   * Begins the next step.
   */
  void progressToNextStep();

  /**
   * Ends the run.
   */
  void endProgressor();

  /**
   * Returns when the user has acknowledged the end.
   */
  void waitForFinalAck();

  /**
   * Marks the run done: later units are not shown.
   */
  void setProgressorDone();
}
