package com.belnevex.mtsdk.core.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * A step of a flow hosted by one activity; replaceFragmentToActivity moves to the next step.
 */
public class BaseFragment extends Fragment {
    public void replaceFragmentToActivity(Fragment fragment, boolean addBackTag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addBackTag) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
