/*
 * Fragment base whose final onCreate only delegates, so subclasses cannot override creation.
 */
package app.video;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    @Override
    public final void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
    }

}
