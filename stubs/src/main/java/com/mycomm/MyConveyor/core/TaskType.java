// Stand-in for the outside library MyConveyor (com.mycomm.MyConveyor), which no registry serves here.
package com.mycomm.MyConveyor.core;

public enum TaskType {
    TASK_LOG, TASK_IMG_DOWNLOAD, TASK_DEFAULT
}
