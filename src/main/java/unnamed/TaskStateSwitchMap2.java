package unnamed;

import com.veltadex.task.state.TaskStateEnum;

/**
 * Maps each TaskStateEnum ordinal to a case number: Started 1, Paused 2, Prepared 3, every other
 * constant 0. Each entry sits in its own NoSuchFieldError catch, so a constant absent at run time
 * leaves its slot 0 without stopping the rest.
 */
public class TaskStateSwitchMap2
{
  public static final int[] $SwitchMap$com$veltadex$task$state$TaskStateEnum = new int[TaskStateEnum.values().length];

  static
  {
    try
    {
      $SwitchMap$com$veltadex$task$state$TaskStateEnum[TaskStateEnum.Started.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$veltadex$task$state$TaskStateEnum[TaskStateEnum.Paused.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$veltadex$task$state$TaskStateEnum[TaskStateEnum.Prepared.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
  }
}
