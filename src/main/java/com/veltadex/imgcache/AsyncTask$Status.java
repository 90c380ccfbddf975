package com.veltadex.imgcache;

/**
 * A task goes PENDING, then RUNNING on execute, then FINISHED after its result is delivered.
 */
public enum AsyncTask$Status {
    PENDING,
    RUNNING,
    FINISHED;
}
