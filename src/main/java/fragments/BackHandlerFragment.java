package fragments;

import androidx.fragment.app.Fragment;

/**
 * A fragment that is asked first when Back is pressed. On start it registers itself with its
 * activity, which must implement BackHandlerFragmentCallback and pass Back on to onBackPressed.
 */
public abstract class BackHandlerFragment extends Fragment {

    /**
     * Returns true when the fragment has handled Back, false to let the activity close.
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        ((BackHandlerFragmentCallback) requireActivity()).setSelectedFragment(this);
    }

    public interface BackHandlerFragmentCallback {
        void setSelectedFragment(BackHandlerFragment backHandlerFragment);
    }
}
