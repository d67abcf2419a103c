package com.garnenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.store.app2tv.app2tv.R;

/**
 * View binding of the web_player layout, written by hand.
 */
public final class WebPlayerBinding {
    /**
     * Each field is null when the layout has no view with that id. A view of a different type
     * throws ClassCastException in the constructor.
     */
    private final FrameLayout rootView;
    public final WebView webView;
    public final TextView txtTitle;
    public final TextView txtSubtitle;
    public final Button btnPanToggle;
    public final Button btnScrollUp;
    public final Button btnScrollDown;
    public final Button btnZoomIn;
    public final Button btnZoomOut;
    public final Button btnBack;
    public final Button btnForward;
    public final Button btnReload;
    /**
     * pointer is typed only as View, so any view type with that id binds.
     */
    public final View pointer;

    private WebPlayerBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.webView = rootView.findViewById(R.id.web_view);
        this.txtTitle = rootView.findViewById(R.id.txt_title);
        this.txtSubtitle = rootView.findViewById(R.id.txt_subtitle);
        this.btnPanToggle = rootView.findViewById(R.id.btn_pan_toggle);
        this.btnScrollUp = rootView.findViewById(R.id.btn_scroll_up);
        this.btnScrollDown = rootView.findViewById(R.id.btn_scroll_down);
        this.btnZoomIn = rootView.findViewById(R.id.btn_zoom_in);
        this.btnZoomOut = rootView.findViewById(R.id.btn_zoom_out);
        this.btnBack = rootView.findViewById(R.id.btn_back);
        this.btnForward = rootView.findViewById(R.id.btn_forward);
        this.btnReload = rootView.findViewById(R.id.btn_reload);
        this.pointer = rootView.findViewById(R.id.pointer);
    }

    public static WebPlayerBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the caller must attach the root. The layout's root must be a
        // FrameLayout or the cast throws.
        return new WebPlayerBinding((FrameLayout) inflater.inflate(R.layout.web_player, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
