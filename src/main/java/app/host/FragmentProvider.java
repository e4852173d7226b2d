package app.host;

/**
 * Implementers expose a DialogFragment through getFragment.
 */
public interface FragmentProvider {
    androidx.fragment.app.DialogFragment getFragment();
}
