package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.store.app2tv.app2tv.R;

/**
 * View binding of the activity_update layout, written by hand.
 */
public final class ActivityUpdateBinding {
    private final FrameLayout rootView;

    /**
     * This binding keeps only the root and has no child views.
     */
    private ActivityUpdateBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public static ActivityUpdateBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a FrameLayout or the cast throws. Inflated with no parent, so
        // the caller must attach it.
        return new ActivityUpdateBinding((FrameLayout) inflater.inflate(R.layout.activity_update, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
