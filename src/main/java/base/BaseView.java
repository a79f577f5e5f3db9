/*
 * A minimal view contract in which a view is given its presenter, typed by T.
 */
package base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
