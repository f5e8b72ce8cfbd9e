/*
 * Takes an input to fetch for and returns nothing to the caller.
 */
package io.calvaza.app.mvp.fetchers;

public interface Fetcher<I> {
    void fetch(I in);
}
