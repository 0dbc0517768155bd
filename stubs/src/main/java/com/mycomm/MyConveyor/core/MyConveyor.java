// Stand-in for the outside library MyConveyor (com.mycomm.MyConveyor), which no registry serves here.
package com.mycomm.MyConveyor.core;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs each request's task off the calling thread, one worker thread per task type, in order. */
public class MyConveyor {
    private static final MyConveyor instance = new MyConveyor();
    private final Map<TaskType, ExecutorService> workers = new EnumMap<>(TaskType.class);

    private MyConveyor() {
        for (TaskType type : TaskType.values()) {
            workers.put(type, Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "MyConveyor-" + type);
                thread.setDaemon(true);
                return thread;
            }));
        }
    }

    public static MyConveyor getInstance() {
        return instance;
    }

    public void execute(TaskRequest request) {
        Tasker tasker = request.getTask();
        workers.get(request.getTaskType()).execute(tasker::onTask);
    }
}
