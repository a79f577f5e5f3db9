/*
 * A minimal presenter contract with one start method and no arguments.
 */
package base;

public interface BasePresenter {

    void start();
}
