// Stand-in for the outside library MyConveyor (com.mycomm.MyConveyor), which no registry serves here.
package com.mycomm.MyConveyor.core;

public interface Tasker {
    void onTask();
}
