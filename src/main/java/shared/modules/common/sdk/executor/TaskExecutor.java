package shared.modules.common.sdk.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for database and cache work; tasks run in the order given. */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * One thread runs tasks one at a time, in order. This class never shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // If a task throws, its thread ends, and the executor starts a new one for the next task.
        executor.execute(task);
    }
}
