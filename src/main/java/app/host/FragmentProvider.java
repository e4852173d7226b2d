package app.host;

/**
 * Implementers expose a c_2 value through getFragment.
 */
public interface FragmentProvider {
    androidx.fragment.app.DialogFragment getFragment();
}
