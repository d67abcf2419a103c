package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.store.app2tv.app2tv.R;

/**
 * View binding of the details layout, written by hand.
 */
public final class DetailsBinding {
    private final FrameLayout rootView;
    public final FrameLayout fragmentContainer;
    public final ProgressBar storageProgress;
    public final TextView storageText;
    public final LinearLayout loadingView;
    public final TextView titleText;
    public final TextView descriptionText;
    public final ImageView topImage;
    public final ImageView bottomImage;

    /**
     * findViewById gives null for an id the layout lacks, so a missing view leaves its field null
     * instead of failing here. Fields are set once and never rebound.
     */
    private DetailsBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.fragmentContainer = rootView.findViewById(R.id.fragment_container);
        this.storageProgress = rootView.findViewById(R.id.storage_progress);
        this.storageText = rootView.findViewById(R.id.storage_text);
        this.loadingView = rootView.findViewById(R.id.loading_view);
        this.titleText = rootView.findViewById(R.id.title_text);
        this.descriptionText = rootView.findViewById(R.id.description_text);
        this.topImage = rootView.findViewById(R.id.top_image);
        this.bottomImage = rootView.findViewById(R.id.bottom_image);
    }

    /**
     * The cast requires the layout's root to be a FrameLayout. With no parent, the root's own
     * layout_* attributes are not applied until a caller attaches it.
     */
    public static DetailsBinding inflate(LayoutInflater inflater) {
        return new DetailsBinding((FrameLayout) inflater.inflate(R.layout.details, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
