/*
 * Shows one App read from the launching intent's "App" extra, and leaves the screen when that
 * extra is absent or of the wrong type. The layout starts with only a loading view visible.
 * onPostCreate then commits a web player fragment for web apps, or a details fragment for other
 * apps, under the tag "details"; the details case also fills a storage bar and parks two ad images
 * off-screen. The public methods let other code slide the ads in or out, reveal the content, and
 * turn the bar red. Key presses go to the web player first.
 */
package com.garnenix.views.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;

import app.details.AppDetailsFragment;
import app.details.WebPlayerFragment;

import app.util.ContextUtilsKt;

import com.lorvirio.util.view.ExceptionFragmentActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.Serializable;

import databinding.DetailsBinding;

import models.App;

public final class DetailsActivity extends ExceptionFragmentActivity {

    private DetailsBinding binding;
    /**
     * Set from the intent extra in onCreate; getApp is dereferenced by onPostCreate and
     * loadImages.
     */
    public App app;
    /**
     * Holds the fragment committed in onPostCreate.
     */
    public Fragment fragment;

    public DetailsActivity(){
        super(DetailsErrorHandler.INSTANCE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App app = null;
        // From API 33 the typed overload checks the class; older versions read the raw
        // Serializable and treat any non-App value as missing.
        if (Build.VERSION.SDK_INT >= 33) {
            app = getIntent().getSerializableExtra("App", App.class);
        } else {
            Serializable extra = getIntent().getSerializableExtra("App");
            app = extra instanceof App ? (App) extra : null;
        }

        // binding is only inflated on this branch, so every method that touches binding or getApp
        // relies on an App having been found.
        if(app != null){
            setApp(app);
            binding = DetailsBinding.inflate(getLayoutInflater());

            setContentView(binding.getRoot());

            // Content stays hidden behind loadingView until hideLoading swaps the two.
            binding.fragmentContainer.setVisibility(View.GONE);
            binding.storageProgress.setVisibility(View.GONE);
            binding.storageText.setVisibility(View.GONE);
            binding.loadingView.setVisibility(View.VISIBLE);

            binding.titleText.setText(getApp().getName());
            binding.descriptionText.setText(getApp().getDescription());
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Fragment fragment;

        // Web apps get the player only, without the storage text, progress bar or ad offsets.
        if(getApp().isWeb()){
            fragment = new WebPlayerFragment();
        } else {
            long totalSpaceInBytes = ContextUtilsKt.getTotalStorageBytes();
            long freeSpaceInBytes = ContextUtilsKt.getFreeStorageBytes();

            var totalSpaceStr = formatSize(totalSpaceInBytes, 0);
            var freeSpaceStr = formatSize(freeSpaceInBytes, 0);

            // The free byte count is stored on this activity's intent as "memory", so any code
            // holding the activity can read it through getIntent().
            getIntent().putExtra("memory", freeSpaceInBytes);
            binding.storageText.setText("Memoria Disponible\n" + freeSpaceStr + "/" + totalSpaceStr);

            // Multiplying before dividing keeps whole percentages; for example, 16 GiB free of 64
            // GiB gives 25, which the bar shows as its progress.
            int freeSpacePercentage = (int) ((freeSpaceInBytes * 100) / totalSpaceInBytes);
            binding.storageProgress.setProgress(freeSpacePercentage);
            // The bar starts green; tintProgressRed replaces the filter with red.
            binding.storageProgress.getProgressDrawable().setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.GREEN, BlendModeCompat.SRC_IN));

            binding.storageProgress.setVisibility(View.VISIBLE);
            binding.storageText.setVisibility(View.VISIBLE);

            binding.topImage.bringToFront();
            binding.bottomImage.bringToFront();

            // The ad images wait off-screen until loadImages slides each one to 0.
            binding.topImage.setTranslationY(-1000);
            binding.bottomImage.setTranslationY(1000);

            fragment = new AppDetailsFragment();
        }

        setFragment(fragment);

        // The "details" tag is how onKeyDown finds this fragment again, and replace removes any
        // fragment already in the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(binding.fragmentContainer.getId(), getFragment(), "details")
                .commit();
    }

    // Divides by 1024 until the value fits, then appends the matching unit.
    private String formatSize(float size, int unitIndex) {
        String formattedValue;

        // The test is strictly greater than 1024, so exactly 1024 stays "1024.00B". 1536 recurses
        // once to 1.5 with index 1 and gives "1.50Kb". Past index 4 the unit is "N/A", and the
        // decimal separator follows the default locale.
        if (size > 1024) {
            formattedValue = formatSize(size / 1024, unitIndex + 1);
        } else {
            String format = "%.2f";
            formattedValue = (String.format(format, size)) +
                    switch (unitIndex) {
                        case 0 -> "B";
                        case 1 -> "Kb";
                        case 2 -> "Mb";
                        case 3 -> "Gb";
                        case 4 -> "Tb";
                        default -> "N/A";
                    };
        }

        return formattedValue;
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown( final int keyCode,  final KeyEvent event) {
        // Looks up the fragment committed under the "details" tag in onPostCreate.
        Fragment details = getSupportFragmentManager().findFragmentByTag("details");

        var result = true;

        WebPlayerFragment webPlayer = null;

        if(details instanceof WebPlayerFragment){
            webPlayer = (WebPlayerFragment) details;
        }

        // A web player that returns true consumes the key and default handling is skipped; without
        // a web player, or when it returns false, the key goes to the superclass.
        if(webPlayer == null || !webPlayer.onKeyPressed(keyCode, event)){
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void loadImages(){
        // An empty ad URL skips the load, so that image stays parked off-screen.
        if(getApp().getAdTop().length() > 0){
            // Loads into a fixed 1392×324 target, so the slide-in only starts once the drawable
            // has been set and an empty view never animates in.
            Glide.with(this)
                    .load(getApp().getAdTop())
                    .crossFade()
                    .into(new SimpleTarget<GlideDrawable>(1392, 324) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            binding.topImage.setImageDrawable(resource);
                            binding.topImage.animate().translationY(0);
                        }
                    });
        }
        if(getApp().getAdBottom().length() > 0){
            Glide.with(this)
                    .load(getApp().getAdBottom())
                    .crossFade()
                    .into(new SimpleTarget<GlideDrawable>(1392, 324) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            binding.bottomImage.setImageDrawable(resource);
                            binding.bottomImage.animate().translationY(0);
                        }
                    });
        }
    }

    /**
     * Returns both ads to the off-screen offsets that onPostCreate set.
     */
    public void animateOut(){
        binding.topImage.animate().translationY(-1000);
        binding.bottomImage.animate().translationY(1000);
    }

    /**
     * Reverses the visibility set in onCreate, swapping the loading view for the fragment
     * container.
     */
    public void hideLoading(){
        binding.loadingView.setVisibility(View.GONE);
        binding.fragmentContainer.setVisibility(View.VISIBLE);
    }

    public void tintProgressRed(){
        // Same SRC_IN filter as the initial green one, with the color changed to red.
        binding.storageProgress.getProgressDrawable().setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.RED, BlendModeCompat.SRC_IN));
    }
}
