/*
 * Fragment that inflates its layout and wires three buttons. Each button gets a
 * NavigationClickListener whose mode is that button's index, plus a TouchHighlighter for feedback
 * on press.
 */
package wallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.WelvaNex.MateX3.R;

import app.ads.NavigationClickListener;
import app.ads.TouchHighlighter;

/**
 * The More tab: rate, share and more apps, as the hub offers them.
 */
public class MoreFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_more, container, false);
        int[] buttons = {R.id.buttonRate, R.id.buttonMoreApps, R.id.buttonShare};
        // The loop index is the listener's mode, giving rate 0, more apps 1 and share 2.
        // Reordering the array changes what each button does.
        for (int mode = 0; mode < buttons.length; mode++) {
            View button = root.findViewById(buttons[mode]);
            button.setOnClickListener(new NavigationClickListener(requireActivity(), mode));
            // Every button gets its own highlighter, all built with the same argument, 1.
            button.setOnTouchListener(new TouchHighlighter(1));
        }
        return root;
    }
}
