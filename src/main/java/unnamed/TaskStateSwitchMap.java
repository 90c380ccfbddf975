/*
 * Table that maps each TaskStateEnum constant to a case number. The index is the constant's
 * ordinal and the value is a case number from 1 to 7. Constants that are not listed, such as
 * Installing, keep 0 and fall to a default branch.
 */
package unnamed;

import com.veltadex.task.state.TaskStateEnum;

public class TaskStateSwitchMap
{
  /**
   * The array size follows the number of TaskStateEnum constants, so every ordinal is a valid
   * index.
   */
  public static final int[] $SwitchMap$com$veltadex$task$state$TaskStateEnum = new int[TaskStateEnum.values().length];

  static
  {
    // Each assignment sits in its own try block, so a constant that is missing at run time leaves
    // its entry at 0 and the other entries are still set.
    try {
      $SwitchMap$com$veltadex$task$state$TaskStateEnum[TaskStateEnum.Prepared.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$veltadex$task$state$TaskStateEnum[TaskStateEnum.Started.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$veltadex$task$state$TaskStateEnum[TaskStateEnum.DeactivePrepared.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$veltadex$task$state$TaskStateEnum[TaskStateEnum.DeactiveStarted.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$veltadex$task$state$TaskStateEnum[TaskStateEnum.Paused.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$veltadex$task$state$TaskStateEnum[TaskStateEnum.Failed.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$veltadex$task$state$TaskStateEnum[TaskStateEnum.InstallCompleted.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
  }
}
