package com.ralritix.quizcash.ui.ranking.newranks.activity;

/**
 * A callback receiving a result.
 *
 * @param <T>
 *     The type of result required.
 */
public interface ResultCallback<T extends Object> {

    /**
     * Called with the result.
     *
     * @param result
     *     The received result.
     */
    void onResult(T result);
}
