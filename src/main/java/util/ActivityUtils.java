/*
 * Wraps single-fragment transactions on a FragmentManager. Each method null-checks its manager and
 * fragment, begins one transaction, adds or replaces the fragment in a container view, optionally
 * records a back-stack entry, and commits. commit() schedules the transaction rather than running
 * it at once, so the fragment is not attached when these methods return.
 */
package util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.base.Preconditions;

/**
 * This provides methods to help Activities load their UI.
 */
public class ActivityUtils {

    /**
     * add stacks the fragment over any fragments already in the container, while replace removes
     * those first.
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        // Guava throws NullPointerException here, before any transaction is begun, so nothing is
        // left half-built.
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment);
        transaction.commit();
    }

    /**
     * tagName names only the back-stack entry; the fragment itself is added without a tag. tagName
     * is ignored when addToBackStack is false.
     */
    public static void addFragmentOfActivityWithBackStack(FragmentManager fragmentManager,
                                                          Fragment fragment, int frameId,
                                                          String tagName, boolean addToBackStack) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // With the entry recorded, pressing back reverses this add and removes the fragment again.
        if (addToBackStack) {
            transaction.addToBackStack(tagName);
        }
        transaction.commit();
    }

    /**
     * Any fragment already in containerId is removed and not kept for back navigation.
     */
    public static void replaceFragmentOfActivity(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
    }

    /**
     * Same as the three-argument replace, plus an optional back-stack entry named tagName; with
     * that entry, back restores the fragments that were replaced.
     */
    public static void replaceFragmentOfActivity(FragmentManager fragmentManager,
                                                 Fragment fragment, int frameId,
                                                 String tagName, boolean addToBackStack) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(tagName);
        }
        transaction.commit();
    }

}
