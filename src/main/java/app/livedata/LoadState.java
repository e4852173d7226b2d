/*
 * Enum for a background job's state, with a yes/no check for each state. isFinished is true for
 * both end states.
 */
package app.livedata;

/**
 * State of a background load. Running until the work ends in Success or Failure.
 */
public enum LoadState {
    Running,
    Success,
    Failure;

    public boolean isRunning() {
        return this == Running;
    }

    /**
     * True once the work has ended, whether it succeeded or failed.
     */
    public boolean isFinished() {
        return this != Running;
    }

    public boolean isSuccess() {
        return this == Success;
    }

    public boolean isFailed() {
        return this == Failure;
    }
}
