// Stand-in for the outside library MyConveyor (com.mycomm.MyConveyor), which no registry serves here.
package com.mycomm.MyConveyor.core;

/** A task request of the default type: a subclass gives only the task. */
public abstract class AbsTask implements TaskRequest {
    @Override
    public TaskType getTaskType() {
        return TaskType.TASK_DEFAULT;
    }
}
