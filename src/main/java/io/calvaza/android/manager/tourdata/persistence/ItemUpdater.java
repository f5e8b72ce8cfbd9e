/*
 * Groups per-item updates between a begin call and either a commit or a cancel call. NO_OP gives
 * every method an empty body, so passing it where an updater is expected makes each call do
 * nothing.
 */
package io.calvaza.android.manager.tourdata.persistence;

public interface ItemUpdater<E> {

    void beginTransaction();

    void updateDataFor(E e);

    void cancelTransaction();

    void commitTransaction();

    class NO_OP <E> implements ItemUpdater<E> {

        @Override
        public void beginTransaction() {

        }

        @Override
        public void updateDataFor(E o) {

        }

        @Override
        public void cancelTransaction() {

        }

        @Override
        public void commitTransaction() {

        }
    }
}
