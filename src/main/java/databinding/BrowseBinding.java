package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.store.app2tv.app2tv.R;

/**
 * View binding of the browse layout, written by hand.
 */
public final class BrowseBinding {
    private final FrameLayout rootView;
    public final FrameLayout browseContainer;
    public final ImageView headerImage;
    public final ImageView menuImage;
    public final ImageView footerImage;
    public final ImageView headerSideImage;
    public final ImageView footerSideImage;

    /**
     * Each field is null when the layout has no view with that id. A wrong view type throws
     * ClassCastException here.
     */
    private BrowseBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.browseContainer = rootView.findViewById(R.id.browse_container);
        this.headerImage = rootView.findViewById(R.id.header_image);
        this.menuImage = rootView.findViewById(R.id.menu_image);
        this.footerImage = rootView.findViewById(R.id.footer_image);
        this.headerSideImage = rootView.findViewById(R.id.header_side_image);
        this.footerSideImage = rootView.findViewById(R.id.footer_side_image);
    }

    public static BrowseBinding inflate(LayoutInflater inflater) {
        // The root must be a FrameLayout or the cast throws. Inflated with no parent, so the
        // caller attaches it.
        return new BrowseBinding((FrameLayout) inflater.inflate(R.layout.browse, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
